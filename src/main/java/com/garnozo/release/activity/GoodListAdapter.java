/*
 * Binds product rows for the goods list, where each data entry is a map with picture URL, name,
 * weight description, price range, unit and good id. getView reuses rows through an ItemViewHolder
 * stored as the view's tag and loads the picture through the activity's image loader and display
 * options. It colours the price range, then checks the activity's cart list to decide whether the
 * minus button and count are shown. New add, row and minus listeners carrying the current position
 * and holder are attached on every bind, so a recycled row acts on the item it now shows.
 */
package com.garnozo.release.activity;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnozo.release.R;
import com.garnozo.release.db.CartManager;

import java.util.List;
import java.util.Map;

class GoodListAdapter extends BaseAdapter
{

   /**
    * The context argument is not stored; inflation and resources come from the activity.
    */
   public GoodListAdapter(GoodListActivity goodlistactivity, List list, Context context)
   {
        activity = goodlistactivity;
       data = list;
   }

   public int getCount()
   {
       return data.size();
   }

   public Object getItem(int position)
   {
       return data.get(position);
   }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {
        ItemViewHolder holder;
        if(view == null)
        {
            view = LayoutInflater.from(activity).inflate(R.layout.item_goodlist_list, null);
            holder = new ItemViewHolder(this);
            holder.picture = (ImageView)view.findViewById(R.id.imageview_goodlist_item);
            holder.name = (TextView)view.findViewById(R.id.textview_goodlist_item_01);
            holder.weightText = (TextView)view.findViewById(R.id.textview_goodlist_item_02);
            holder.priceText = (TextView)view.findViewById(R.id.textview_goodlist_item_03);
            holder.minusButton = (ImageButton)view.findViewById(R.id.imagebutton_goodlist_item_cutback);
            holder.countText = (TextView)view.findViewById(R.id.textview_goodlist_item_04);
            holder.addButton = (ImageButton)view.findViewById(R.id.imagebutton_goodlist_item_add);
            holder.container = (LinearLayout)view.findViewById(R.id.linearlayout_goodlist_01);
            view.setTag(holder);
        } else
        {
            holder = (ItemViewHolder)view.getTag();
        }
        activity.imageLoader.displayImage(data.get(position).get("picurl").toString(), holder.picture, activity.displayOptions, null);
        holder.name.setText(data.get(position).get("name").toString());
        holder.weightText.setText(data.get(position).get("weightdesc").toString());
        // The text is a four-character fixed prefix, then "min- max", a fixed character, "/" and
        // the unit; for example, min "3", max "5" and unit "kg" give the prefix, "3- 5", that
        // character and "/kg".
        String s = (new StringBuilder("\u53C2\u8003\u4EF7 ")).append(data.get(position).get("minreferenceprice").toString()).append("- ").append(data.get(position).get("maxreferenceprice").toString()).append("\u5143/").append(data.get(position).get("unit").toString()).toString();
      SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
      // Colours from index 4 to the end of "min- max" plus the character after it, leaving "/unit"
      // plain. For example, min "3" and max "5" give "3- 5" plus one character, length 5, so the
      // span covers 4 to 9.
      spannablestringbuilder.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_green)), 4, 4 + (new StringBuilder(String.valueOf(data.get(position).get("minreferenceprice").toString()))).append("- ").append(data.get(position).get("maxreferenceprice").toString()).append("\u5143").toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    holder.priceText.setText(spannablestringbuilder);
    // Looks up the good id in the activity's cart list, where -1 means the good is not in the
    // cart. If it is found, the same lookup runs again to read that cart entry's "number" as the
    // count shown.
    if(CartManager.getInstance().indexOfGoodId(activity.cartGoods, data.get(position).get("goodid").toString()) != -1)
    {
    	holder.minusButton.setVisibility(View.VISIBLE);
    	holder.countText.setVisibility(View.VISIBLE);
    	holder.countText.setText(((Map)activity.cartGoods.get(CartManager.getInstance().indexOfGoodId(activity.cartGoods, data.get(position).get("goodid").toString()))).get("number").toString());
    	holder.addButton.setBackgroundResource(R.drawable.con_btn_add_pre);
    } else
    {
    	holder.minusButton.setVisibility(View.GONE);
    	holder.countText.setVisibility(View.GONE);
    	// Resetting the hidden count to "0" keeps a recycled row from carrying the previous item's
    	// count.
    	holder.countText.setText("0");
    	holder.addButton.setBackgroundResource(R.drawable.con_btn_add_pre);
    }

    holder.addButton.setOnClickListener(new ItemAddClickListener(this, holder, position));
    holder.container.setOnClickListener(new ItemRowAddClickListener(this, holder, position));
    holder.minusButton.setOnClickListener(new ItemMinusClickListener(this, holder, position));
    return view;
    }
    
      final GoodListActivity activity;
      /**
       * Each map is read with get(...).toString(), so a missing key in any entry throws a
       * NullPointerException during binding.
       */
      List<Map<String, Object>> data;
}
