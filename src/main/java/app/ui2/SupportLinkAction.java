/*
 * Runs one of two actions. Variants 0 and 1, and every value except 2, open the support page for
 * the current language in a tab through GameScreensKt.openUrlInTab. Variant 2 tries the developer
 * options screen and then the general settings screen. A failure to start an activity is logged
 * through the view model and does not propagate.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import ru.lanbeto.app.MainActivity;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SupportLinkAction implements Function0 {
    public final int variant;
    public final MainActivity owner;
    public final GameViewModel viewModel;

    public SupportLinkAction(final int i, final MainActivity mainActivity, final GameViewModel gameViewModel) {
        this.variant = i;
        this.owner = mainActivity;
        this.viewModel = gameViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The English page is chosen when AppLocale.isEnglish() is true, and the default
                // page otherwise. Variants 0, 1 and default all make the same choice.
                final String whiteNoise2 = (AppLocale.isEnglish()) ? "https://app.example/legal/en/support.html" : "https://app.example/legal/support.html";
                GameScreensKt.openUrlInTab(this.owner, this.viewModel, whiteNoise2);
                return Unit.INSTANCE;
            case 1:
                final String whiteNoise = (AppLocale.isEnglish()) ? "https://app.example/legal/en/support.html" : "https://app.example/legal/support.html";
                GameScreensKt.openUrlInTab(this.owner, this.viewModel, whiteNoise);
                return Unit.INSTANCE;
            case 2:
                final Context context = this.owner;
                final GameViewModel gameViewModel = this.viewModel;
                // Tries each settings action in order and returns at the first startActivity that
                // does not throw. If both throw, it returns after logging two messages.
                for (final String str : (List<String>) CollectionsKt.listOf(new String[] { "android.settings.APPLICATION_DEVELOPMENT_SETTINGS", "android.settings.SETTINGS" })) {
                    try {
                        // FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(new Intent(str).addFlags(268435456));
                        return Unit.INSTANCE;
                    }
                    catch (final Exception ex) {
                        final String message = ex.getMessage();
                        String s;
                        // An exception without a message is logged under its simple class name, so
                        // the log line never reads "settings: null".
                        if (message == null) {
                            s = ex.getClass().getSimpleName();
                        }
                        else {
                            s = message;
                        }
                        gameViewModel.logMessage("settings: ".concat(s));
                        continue;
                    }
                }
                return Unit.INSTANCE;
            default:
                final String support = (AppLocale.isEnglish()) ? "https://app.example/legal/en/support.html" : "https://app.example/legal/support.html";
                GameScreensKt.openUrlInTab(this.owner, this.viewModel, support);
                return Unit.INSTANCE;
        }
    }
}
