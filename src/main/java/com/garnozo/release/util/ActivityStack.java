/*
 * Keeps every pushed Activity in one static stack behind a lazily created instance, so finishAll
 * can close them newest first.
 */
package com.garnozo.release.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity堆栈管理类 (单例模式)
 *
 */
public class ActivityStack {
	

	/**
	 * Activity栈(一个先进后出的栈)
	 */
	private static Stack activityStack;
	private static ActivityStack instance;

	private ActivityStack() {
	}

	/**
	 * 单一实例
	 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 添加一个Activity到栈
	 */
	public void pushActivity(Activity act) {
		if (activityStack == null) {
			activityStack = new Stack();
		}
		activityStack.add(act);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		// Needs at least one earlier push, because the stack field is created only by
		// pushActivity.
		return (Activity) activityStack.lastElement();
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity act) {
		if (act != null) {
			act.finish();
			activityStack.remove(act);	
		}
	}


	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		if (activityStack == null) {
			return;
		}
		// Each pass finishes the top Activity and removes it, so the loop ends when the stack
		// empties or meets a null entry.
		while (!activityStack.empty()) {
			Activity act = currentActivity();
			if(act==null){
				break;
			}
			finishActivity(act);
		}
	}


}
