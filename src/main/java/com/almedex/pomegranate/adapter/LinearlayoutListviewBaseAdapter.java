/*
 * Declares the row-supplier contract that LinearlayoutListviewAdapter fills: a count, an item per
 * position, and a row View built from a position and an optional recycled View, with no parent.
 */
package com.almedex.pomegranate.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class LinearlayoutListviewBaseAdapter {
		private List<Object> list;
		private Context context;

	    public LinearlayoutListviewBaseAdapter(List<Object> lists, Context context) {
	    	this.list = lists;  
	    	this.context = context;  
	    }
	    
	    public LinearlayoutListviewBaseAdapter() {
	        super();
	    }
	  
	  
	    public  abstract int getCount() ;
	  
	   
	    public abstract Object getItem(int position) ;
	  
	    public abstract View getView(int position, View convertView);
}
