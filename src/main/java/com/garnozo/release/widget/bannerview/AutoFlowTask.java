/*
 * A Runnable that ViewFlow posts; each run advances one position and then reposts itself.
 */
package com.garnozo.release.widget.bannerview;

/**
 * Advances the flow by one and schedules the next advance.
 */
class AutoFlowTask implements Runnable {
	final ViewFlow flow;

	AutoFlowTask(ViewFlow flow) {
		this.flow = flow;
	}

	@Override
	public void run() {
		flow.showNext();
		flow.startAutoFlow();
	}
}
