/*
 * Connects RSMatchOrderDetailAct's eleven annotated view fields to a layout, and clears them
 * again. bind creates an InnerUnbinder, whose constructor finds each id in the source and writes
 * the typed view straight into the target's package-visible field. unbind sets those same fields
 * back to null and then drops the target.
 */
package com.peldanor.runderful.ui.match;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

public class RSMatchOrderDetailAct$$ViewBinder<T extends RSMatchOrderDetailAct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RSMatchOrderDetailAct> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // Each lookup fails instead of yielding null when the id is missing or the view has another
      // type, so the layout must contain all eleven.
      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mTvService = finder.findRequiredViewAsType(source, R.id.tv_service, "field 'mTvService'", TextView.class);
      target.mLlMatchContainer = finder.findRequiredViewAsType(source, R.id.ll_match_container, "field 'mLlMatchContainer'", LinearLayout.class);
      target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
      target.mTvGender = finder.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
      target.mTvMail = finder.findRequiredViewAsType(source, R.id.tv_mail, "field 'mTvMail'", TextView.class);
      target.mLlConnecterInfo = finder.findRequiredViewAsType(source, R.id.ll_connecter_info, "field 'mLlConnecterInfo'", LinearLayout.class);
      target.mTvOrderNum = finder.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
      target.mTvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would find the target already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTitlerl = null;
      target.mTvService = null;
      target.mLlMatchContainer = null;
      target.mTvName = null;
      target.mTvGender = null;
      target.mTvMail = null;
      target.mLlConnecterInfo = null;
      target.mTvOrderNum = null;
      target.mTvInfo = null;

      this.target = null;
    }
  }
}
