/*
 * Binds the five annotated view fields of UpdateDialog by id. bind returns an InnerUnbinder whose
 * constructor looks up each view in source and stores it on the target dialog. unbind later nulls
 * those fields and drops its target reference, so a second unbind call throws.
 */
package com.peldanor.runderful.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

public class UpdateDialog$$ViewBinder<T extends UpdateDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UpdateDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // Each lookup is a required one, so a layout that lacks one of these ids, or holds another
      // view type there, fails at bind time instead of leaving a null field.
      target.mIvUpdateTop = finder.findRequiredViewAsType(source, R.id.iv_update_top, "field 'mIvUpdateTop'", ImageView.class);
      target.mTvUpdateVer = finder.findRequiredViewAsType(source, R.id.tv_update_ver, "field 'mTvUpdateVer'", TextView.class);
      target.mLvUpdate = finder.findRequiredViewAsType(source, R.id.lv_update, "field 'mLvUpdate'", RecyclerView.class);
      target.mTvUpdateNo = finder.findRequiredViewAsType(source, R.id.tv_update_no, "field 'mTvUpdateNo'", TextView.class);
      target.mTvUpdateYes = finder.findRequiredViewAsType(source, R.id.tv_update_yes, "field 'mTvUpdateYes'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of the first unbind, so this check rejects any
      // repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mIvUpdateTop = null;
      target.mTvUpdateVer = null;
      target.mLvUpdate = null;
      target.mTvUpdateNo = null;
      target.mTvUpdateYes = null;
      this.target = null;
    }
  }
}
