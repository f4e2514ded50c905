/*
 * Lists the settings entries. Each entry is bound to a LabelProvider built from its own integer
 * code and exposed as the Function0 action.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public enum SettingsItem {
   /**
    * The codes do not follow declaration order: SOUND and MAP take 15 and 16, while the other
    * entries run from 0 to 14. As a result, ordinal and code match only for SIGN_IN.
    */
   SIGN_IN(new LabelProvider(0)),
   SOUND(new LabelProvider(15)),
   MAP(new LabelProvider(16)),
   PHONE(new LabelProvider(1)),
   PRIVACY(new LabelProvider(2)),
   HELP(new LabelProvider(3)),
   LANG(new LabelProvider(4)),
   NOTIFY(new LabelProvider(5)),
   TELEMETRY(new LabelProvider(6)),
   MAP_DEBUG(new LabelProvider(7)),
   MY_FEEDBACK(new LabelProvider(8)),
   TELEGRAM(new LabelProvider(9)),
   PACKS(new LabelProvider(10)),
   SUBS(new LabelProvider(11)),
   MY_PROFILE(new LabelProvider(12)),
   HIDDEN(new LabelProvider(13)),
   DICT(new LabelProvider(14));

   /**
    * Each provider is created once, when the enum initializes, and shared.
    */
   public final Function0 action;

   SettingsItem(Function0 action) {
      this.action = action;
   }
}
