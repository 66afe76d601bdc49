/*
 * Binds six label and avatar views of ProfileActivity from a finder source and sends taps on six
 * profile rows to the activity's single onClick method, which tells the rows apart by view id.
 * inject must run before the activity touches those fields, and reset clears them again.
 */
package com.veldatia.food;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity$$ViewInjector
{
  /**
   * Each findRequiredView call looks up one id in source. The quoted text only labels the binding
   * in the error raised when the id is missing, so a layout without any of these twelve ids fails
   * here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileActivity target, Object source)
  {
    target.genderText = ((TextView)finder.findRequiredView(source, R.id.tv_account_gender, "field 'mTvAccountGender'"));
    target.birthdayText = ((TextView)finder.findRequiredView(source, R.id.tv_account_birthday, "field 'mTvAccountBirthday'"));
    target.heightText = ((TextView)finder.findRequiredView(source, R.id.tv_account_height, "field 'mTvAccountHeight'"));
    target.weightText = ((TextView)finder.findRequiredView(source, R.id.tv_account_weight, "field 'mTvAccountWeight'"));
    target.avatarView = ((CircleImageView)finder.findRequiredView(source, R.id.civ_avatar, "field 'civAvatar'"));
    target.nameText = ((TextView)finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName'"));
    // All six rows share one handler. target is final so the anonymous listeners can capture it,
    // and DebouncingOnClickListener drops taps that follow too closely on an earlier one.
    finder.findRequiredView(source, R.id.rl_account_gender, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    finder.findRequiredView(source, R.id.rl_account_birthday, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    finder.findRequiredView(source, R.id.rl_account_height, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    finder.findRequiredView(source, R.id.rl_account_weight, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    finder.findRequiredView(source, R.id.rl_account_avatar, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    finder.findRequiredView(source, R.id.rl_account_name, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  /**
   * Nulls only the six view fields; the click listeners set in inject stay on the views.
   */
  public static void reset(ProfileActivity target)
  {
    target.genderText = null;
    target.birthdayText = null;
    target.heightText = null;
    target.weightText = null;
    target.avatarView = null;
    target.nameText = null;
  }
}
