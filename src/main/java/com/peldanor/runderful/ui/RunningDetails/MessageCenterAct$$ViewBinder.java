/*
 * Binds four views of a MessageCenterAct to its fields, then clears them again. bind hands the
 * work to an InnerUnbinder, whose constructor looks up each view by id through the Finder and
 * stores it in the matching target field. unbind nulls those fields and the unbinder's own
 * reference, so the same unbinder can be unbound only once.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;
import com.peldanor.runderful.util.xlistview.XListView;

public class MessageCenterAct$$ViewBinder<T extends com.peldanor.runderful.ui.RunningDetails.MessageCenterAct> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.peldanor.runderful.ui.RunningDetails.MessageCenterAct> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the quoted field name labels the error raised when the id is
      // absent or the view has another type.
      target.mReturnll = finder.findRequiredViewAsType(source, R.id.returnll, "field 'mReturnll'", LinearLayout.class);
      target.mCommontitle = finder.findRequiredViewAsType(source, R.id.commontitle, "field 'mCommontitle'", TextView.class);
      target.mTitlerl = finder.findRequiredViewAsType(source, R.id.titlerl, "field 'mTitlerl'", RelativeLayout.class);
      target.mListview = finder.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", XListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails here rather than passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mReturnll = null;
      target.mCommontitle = null;
      target.mTitlerl = null;
      target.mListview = null;

      this.target = null;
    }
  }
}
