/*
 * Composable chip tied to a LatLon. showOpenInYandexMaps works out dirty flags for latLon and
 * skips when allowed. Otherwise it builds a localized label, a cached globe icon, a remembered
 * semantics block and a click action remembered per Context and latLon, then hands them to
 * Theme.chip with isValidLatLng's result as one of its flags. It registers a restart scope so
 * Compose can run it again on its own.
 */
package app.ui2;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.semantics.SemanticsModifierKt;

public abstract class MapLinkButtons {
    public static final void showOpenInYandexMaps(LatLon latLon, Composer composer, int changed) {
        composer.startRestartGroup(-445181949);
        int dirty;
        // When the caller's bits for latLon (mask 6) are empty, latLon is compared with the last
        // composition: 4 means changed and 2 means the same.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(latLon) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // With dirty 2, 2 & 3 = 2, so an unchanged latLon skips. With dirty 4 the result is 0, and
        // with the force bit set (dirty 3) it is 3, so both of those run.
        if ((dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Messages messages = Messages.INSTANCE;
            String label = LocalizedText.localize("В ЯНДЕКС КАРТАХ · СПУТНИК", "OPEN IN YANDEX MAPS · SATELLITE");
            long colorLightGrey = ThemeColors.currentTheme().colorLightGrey;
            boolean isValid = isValidLatLng(latLon);
            ImageVector icon = H2.f_2.U;
            if (icon == null) {
                // builds and caches the "Outlined.Public" globe icon
                ImageVector.Builder builder = IconBuilders.builder("Outlined.Public", false);
                int defaultFill = R0.I_2.a;
                SolidColor fill = IconBuilders.solid(L0.x.b);
                R0.g_2 path = androidx.fragment.app.B0_2.e(12.0F, 2.0F);
                path.e(6.48F, 2.0F, 2.0F, 6.48F, 2.0F, 12.0F);
                path.m(4.48F, 10.0F, 10.0F, 10.0F);
                path.m(10.0F, -4.48F, 10.0F, -10.0F);
                path.l(17.52F, 2.0F, 12.0F, 2.0F);
                path.d();
                path.k(4.0F, 12.0F);
                path.f(0.0F, -0.61F, 0.08F, -1.21F, 0.21F, -1.78F);
                path.i(8.99F, 15.0F);
                path.q(1.0F);
                path.f(0.0F, 1.1F, 0.9F, 2.0F, 2.0F, 2.0F);
                path.q(1.93F);
                path.e(7.06F, 19.43F, 4.0F, 16.07F, 4.0F, 12.0F);
                path.d();
                path.k(17.89F, 17.4F);
                path.f(-0.26F, -0.81F, -1.0F, -1.4F, -1.9F, -1.4F);
                path.h(-1.0F);
                path.q(-3.0F);
                path.f(0.0F, -0.55F, -0.45F, -1.0F, -1.0F, -1.0F);
                path.h(-6.0F);
                path.q(-2.0F);
                path.h(2.0F);
                path.f(0.55F, 0.0F, 1.0F, -0.45F, 1.0F, -1.0F);
                path.i(10.99F, 7.0F);
                path.h(2.0F);
                path.f(1.1F, 0.0F, 2.0F, -0.9F, 2.0F, -2.0F);
                path.q(-0.41F);
                path.e(17.92F, 5.77F, 20.0F, 8.65F, 20.0F, 12.0F);
                path.f(0.0F, 2.08F, -0.81F, 3.98F, -2.11F, 5.4F);
                path.d();
                IconBuilders.addPath(builder, path.a, fill);
                icon = builder.build();
                // Once stored, later calls find the icon non-null and skip every path command
                // above.
                H2.f_2.U = icon;
            }
            float height = 32;
            Modifier fillModifier = androidx.compose.foundation.layout.SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
            // The semantics block is remembered once with no keys, so the same instance is reused
            // across recompositions.
            composer.startReplaceGroup(1989074338);
            Object properties = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (properties == empty) {
                properties = new UiCallbacks(24);
                composer.updateRememberedValue(properties);
            }
            Function1 propertiesBlock = (Function1) properties;
            composer.endReplaceGroup();
            Modifier modifier = SemanticsModifierKt.semantics(fillModifier, false, propertiesBlock);
            composer.startReplaceGroup(1989075709);
            // The click action is rebuilt when the Context instance changes or latLon's dirty bits
            // (mask 0xe) equal 4, meaning latLon changed; otherwise the remembered one is reused.
            boolean invalid = composer.changedInstance(context) | (dirty & 0xe) == 4;
            Object onClick = composer.rememberedValue();
            if (invalid || onClick == empty) {
                onClick = new MapLaunchAction(context, 0, latLon);
                composer.updateRememberedValue(onClick);
            }
            Function0 onClickAction = (Function0) onClick;
            composer.endReplaceGroup();
            Theme.chip(label, colorLightGrey, false, isValid, modifier, height, 12, icon, onClickAction, composer, 1769472, 4);
        }
        // A null scope leaves nothing to restart. Otherwise IconAction captures the original
        // changed value so the restart replays with the caller's flags.
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.updateScope(new IconAction(latLon, changed));
        }
    }

    /** The restart form of showOpenInYandexMaps, as IconAction calls it on recomposition. */
    public static final void render(LatLon latLon, Composer composer, int changed) {
        showOpenInYandexMaps(latLon, composer, changed);
    }

    /**
     * Math.abs(x) <= Double.MAX_VALUE is false for NaN and for infinities, so non-finite inputs
     * fail first. The point must then lie within latitude -90..90 and longitude -180..180 and must
     * not be exactly 0,0. For example, (0, 0) and (91, 10) return false, while (10, 20) returns
     * true.
     */
    public static boolean isValidLatLng(LatLon latLon) {
        double latitude = latLon.getLatitude();
        if (Math.abs(latitude) <= Double.MAX_VALUE) {
            double longitude = latLon.getLongitude();
            if (Math.abs(longitude) <= Double.MAX_VALUE && -90.0 <= latitude && latitude <= 90.0 && -180.0 <= longitude && longitude <= 180.0
                    && (latitude != 0.0 || longitude != 0.0)) {
                return true;
            }
        }
        return false;
    }
}
