/*
 * Connects RSChosePeopleAct's annotated view fields to the views of a layout, and releases them
 * again. bind hands the finder, target and source to InnerUnbinder, whose constructor looks up
 * each of the fifteen ids. Each view is cast to its field's type and assigned directly into the
 * target, so those fields have to stay non-private and in this package. The returned Unbinder's
 * unbind clears the same fields and then its own target reference.
 */
package com.peldanor.runderful.ui.match;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

public class RSChosePeopleAct$$ViewBinder<T extends RSChosePeopleAct> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RSChosePeopleAct> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // findRequiredViewAsType fails rather than returning null when an id is absent from the
      // source or has another view type; the quoted text names the field in that failure.
      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mTvAddOrModify = finder.findRequiredViewAsType(source, R.id.tv_add_or_modify, "field 'mTvAddOrModify'", TextView.class);
      target.mIvAdd = finder.findRequiredViewAsType(source, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
      target.mLlAdd = finder.findRequiredViewAsType(source, R.id.ll_add, "field 'mLlAdd'", LinearLayout.class);
      target.mTvName1 = finder.findRequiredViewAsType(source, R.id.tv_name1, "field 'mTvName1'", TextView.class);
      target.mIvModify = finder.findRequiredViewAsType(source, R.id.iv_modify, "field 'mIvModify'", ImageView.class);
      target.mLlFirstsignup = finder.findRequiredViewAsType(source, R.id.ll_firstsignup, "field 'mLlFirstsignup'", LinearLayout.class);
      target.mEdConnecter = finder.findRequiredViewAsType(source, R.id.ed_connecter, "field 'mEdConnecter'", EditText.class);
      target.mEdConnecterNumber = finder.findRequiredViewAsType(source, R.id.ed_connecter_number, "field 'mEdConnecterNumber'", EditText.class);
      target.mTvMatchCount = finder.findRequiredViewAsType(source, R.id.tv_match_count, "field 'mTvMatchCount'", TextView.class);
      target.mTvFinish = finder.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
      target.mLlNext = finder.findRequiredViewAsType(source, R.id.ll_next, "field 'mLlNext'", LinearLayout.class);
      target.mTvInfo = finder.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The reference is cleared at the end of this method, so a second unbind hits this check;
      // unbinding works once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTitlerl = null;
      target.mTvAddOrModify = null;
      target.mIvAdd = null;
      target.mLlAdd = null;
      target.mTvName1 = null;
      target.mIvModify = null;
      target.mLlFirstsignup = null;
      target.mEdConnecter = null;
      target.mEdConnecterNumber = null;
      target.mTvMatchCount = null;
      target.mTvFinish = null;
      target.mLlNext = null;
      target.mTvInfo = null;

      // Dropping the reference last stops the binder from holding the activity and arms the check
      // above.
      this.target = null;
    }
  }
}
