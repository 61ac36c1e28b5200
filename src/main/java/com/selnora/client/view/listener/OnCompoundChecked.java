/*
 * Forwards a CompoundButton's checked-state changes to the method bound through OnListener:
 * listener registers this object on the view, and each toggle passes the button and its new state
 * to invoke.
 */
package com.selnora.client.view.listener;

import android.view.View;
import android.widget.CompoundButton;

import com.selnora.client.frame.UsualContainer;

public class OnCompoundChecked extends OnListener implements CompoundButton.OnCheckedChangeListener{
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        invoke(buttonView,isChecked);
    }

    @Override
    protected void listener(View view) {
        if(view instanceof CompoundButton){
            ((CompoundButton)view).setOnCheckedChangeListener(this);
        }else{
            // Views that are not CompoundButtons get no listener; the mismatch is only logged,
            // naming the view's class.
            UsualContainer.getInstance().getLogger().error(view.getClass()+" 无法设置OnCompoundChecked 请检查InjectMethod的参数\n");
        }
    }
}
