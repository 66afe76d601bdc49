/*
 * Binds ChangeNickNameActivity's etAccount field from the et_account layout id, and reset clears
 * that field again.
 */
package com.veldatia.food;

import butterknife.ButterKnife;

public class ChangeNickNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.veldatia.food.ChangeNickNameActivity target, Object source) {
    target.etAccount = (android.widget.EditText) finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
  }

  public static void reset(com.veldatia.food.ChangeNickNameActivity target) {
    target.etAccount = null;
  }
}
