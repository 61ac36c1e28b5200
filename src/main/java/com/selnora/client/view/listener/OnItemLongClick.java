/*
 * Routes long clicks on ListView items to the bound method through OnListener, passing the parent,
 * the item view, its position and its id to invoke.
 */
package com.selnora.client.view.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.reflect.ReflectDyna;

public class OnItemLongClick  extends OnListener implements AdapterView.OnItemLongClickListener {
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // ReflectDyna.to turns the bound method's result into a primitive boolean; true tells the
        // AdapterView the long click was consumed.
        return  ReflectDyna.to(invoke(parent,view,position,id),Boolean.TYPE);
    }

    @Override
    protected void listener(View view) {
        // Only ListView instances get the listener; any other view is logged and left without one.
        if(view instanceof ListView){
            ((ListView)view).setOnItemLongClickListener(this);
        }else{
            UsualContainer.getInstance().getLogger().error(view.getClass()+" 无法设置onItemLongClick 请检查InjectMethod的参数\n");
        }
    }
}
