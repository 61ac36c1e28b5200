/*
 * Butter Knife binder for the Near adapter's view holder. bind hands the holder, a Finder and the
 * source view to InnerUnbinder, whose constructor looks up each view by id and assigns it to the
 * matching holder field. unbind nulls those fields and its own target reference, and a second
 * unbind throws.
 */
package com.peldanor.runderful.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.peldanor.runderful.R;

/**
 * Found by name when ButterKnife.bind is called on a MatchNearVH, so the class name has to match
 * the holder's nested class name.
 */
public class MatchItem_Near_Adapter$MatchNearVH$$ViewBinder<T extends MatchItem_Near_Adapter.MatchNearVH> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MatchItem_Near_Adapter.MatchNearVH> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent from the source view or the view is not of the
      // given class; the quoted field text is used in that error message.
      target.mMatchBackrl = finder.findRequiredViewAsType(source, R.id.match_backrl, "field 'mMatchBackrl'", ImageView.class);
      target.mMatchItemTitle = finder.findRequiredViewAsType(source, R.id.match_item_title, "field 'mMatchItemTitle'", TextView.class);
      target.mCountdownDay = finder.findRequiredViewAsType(source, R.id.countdown_day, "field 'mCountdownDay'", TextView.class);
      target.mMatchItemLocation = finder.findRequiredViewAsType(source, R.id.match_item_location, "field 'mMatchItemLocation'", TextView.class);
      target.mMatchItemDate = finder.findRequiredViewAsType(source, R.id.match_item_date, "field 'mMatchItemDate'", TextView.class);
      target.mMatchItemCity = finder.findRequiredViewAsType(source, R.id.match_item_city, "field 'mMatchItemCity'", TextView.class);
      target.mMatchFree = finder.findRequiredViewAsType(source, R.id.match_free, "field 'mMatchFree'", TextView.class);
      target.mMatchBackr2 = finder.findRequiredViewAsType(source, R.id.match_backr2, "field 'mMatchBackr2'", ImageView.class);
      target.mMatchBackr3 = finder.findRequiredViewAsType(source, R.id.match_backr3, "field 'mMatchBackr3'", ImageView.class);
      target.mMatchList = finder.findRequiredViewAsType(source, R.id.match_list, "field 'mMatchList'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A cleared target marks a finished unbind, so unbinding twice fails instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMatchBackrl = null;
      target.mMatchItemTitle = null;
      target.mCountdownDay = null;
      target.mMatchItemLocation = null;
      target.mMatchItemDate = null;
      target.mMatchItemCity = null;
      target.mMatchFree = null;
      target.mMatchBackr2 = null;
      target.mMatchBackr3 = null;
      target.mMatchList = null;

      // Dropping the reference lets the holder be collected and arms the check above.
      this.target = null;
    }
  }
}
