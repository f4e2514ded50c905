/*
 * Composable content that shows, for one spot, whether a link can start there. The Boolean
 * argument selects the link panel. Otherwise mode 0 shows a fixed line about needing stamps of
 * other spots, and any other mode reads linkInfo's check rows, or shows a check button when
 * linkInfo is null. From the rows it counts those marked ok and, when none are, picks a reason
 * from the first row with a known result. Each branch opens its own replace group with a distinct
 * key and closes it before leaving.
 */
package app.ui2;

import java.util.Iterator;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class LinkButton implements Function3 {
    public final long spotId;
    public final int mode;
    public final TimedList linkInfo;
    public final GameViewModel store;
    public final Portal spot;
    /**
     * A CoroutineScope despite the name, passed only to FlowCollectorBridge. titleText goes to
     * FieldTextContent for the positive status line.
     */
    public final CoroutineScope title;
    public final String titleText;

    public LinkButton(long spotId, int mode, TimedList linkInfo, GameViewModel store, Portal spot, CoroutineScope title, String titleText) {
        this.spotId = spotId;
        this.mode = mode;
        this.linkInfo = linkInfo;
        this.store = store;
        this.spot = spot;
        this.title = title;
        this.titleText = titleText;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean showLinkPanel = (Boolean) obj;
        Composer composer = (Composer) obj2;
        int i = ((Number) obj3).intValue();
        // When the caller left bits 1–2 (mask 6) at zero, they are filled from
        // composer.changed(showLinkPanel) as 4 or 2. The body is skipped through composer.skipToGroupEnd() only when
        // the masked flags equal 18 and composer.getSkipping() is true. For example, i = 0 with h false
        // gives 2, and 2 & 19 = 2, so the body runs.
        if ((((i & 6) == 0 ? i | (composer.changed(showLinkPanel) ? 4 : 2) : i) & 19) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            final long id = this.spotId;
            if (showLinkPanel) {
                composer.startReplaceGroup(215223679);
                GameScreens4.LinkPanel(id, composer, 0);
                composer.endReplaceGroup();
            } else if (this.mode == 0) {
                composer.startReplaceGroup(215225225);
                androidx.compose.runtime.internal.ComposableLambda linkCancelSlotContent = ComposableLambdaKt.rememberComposableLambda(2008646558, true, new SceneContentLambda(id, 4), composer, 54);
                Messages messages = Messages.INSTANCE;
                GameScreens4.StatusLine(linkCancelSlotContent, LocalizedText.localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043d\u0443\u0436\u043d\u044b \u043c\u0430\u0440\u043a\u0438 \u0434\u0440\u0443\u0433\u0438\u0445 \u0442\u043e\u0447\u0435\u043a", "Link from here: you need stamps of other spots"), this.spotId, null, composer, 6, 8);
                composer.endReplaceGroup();
            } else {
                final Portal portal = this.spot;
                final GameViewModel viewModel = this.store;
                final TimedList info = this.linkInfo;
                if (info != null) {
                    // This outer group stays open across the inner group chosen below and closes
                    // after it.
                    composer.startReplaceGroup(-1917852020);
                    final List items = info.items;
                    boolean empty = items.isEmpty();
                    Integer noLimit = null;
                    String reason = null;
                    int okCount;
                    if (empty) {
                        okCount = 0;
                    } else {
                        Iterator it = items.iterator();
                        okCount = 0;
                        while (it.hasNext()) {
                            // Counts only rows with ok true. An increment that wraps below zero
                            // past Integer.MAX_VALUE throws instead of giving a wrong count.
                            if (((LinkCheckRow) it.next()).ok && ++okCount < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // Reasons are only searched when nothing is ok. The first row with
                    // "under_field" wins, then the first with "max_links", then "not_full". With
                    // none of these, reason stays null.
                    if (okCount <= 0) {
                        LinkCheckRow underField = null;
                        Iterator it = items.iterator();
                        while (it.hasNext()) {
                            LinkCheckRow row = (LinkCheckRow) it.next();
                            if (row.result.equals("under_field")) {
                                underField = row;
                                break;
                            }
                        }
                        String spotName = portal.name;
                        if (underField != null) {
                            Messages messages2 = Messages.INSTANCE;
                            LinkCheckDetail detail = underField.detail;
                            if (detail != null) {
                                // A row without detail passes a null side to underFieldMessage.
                                reason = detail.side;
                            }
                            reason = Messages.underFieldMessage(spotName, reason);
                        } else {
                            LinkCheckRow maxLinksRow = null;
                            Iterator it3 = items.iterator();
                            while (it3.hasNext()) {
                                LinkCheckRow row = (LinkCheckRow) it3.next();
                                if (row.result.equals("max_links")) {
                                    maxLinksRow = row;
                                    break;
                                }
                            }
                            if (maxLinksRow != null) {
                                Messages messages3 = Messages.INSTANCE;
                                LinkCheckDetail detail = maxLinksRow.detail;
                                // noLimit is always null, so a max_links row without detail gives
                                // linkLimitMessage a null limit.
                                reason = Messages.linkLimitMessage(detail != null ? detail.limit : noLimit, spotName);
                            } else {
                                Portal spotTile = null;
                                // The tile in viewModel.tiles() with the same id is preferred over
                                // the captured spot, and its resource count serves as the level.
                                // The captured spot is the fallback.
                                Iterator it5 = viewModel.tiles().iterator();
                                while (it5.hasNext()) {
                                    Portal tile = (Portal) it5.next();
                                    if (tile.id == portal.id) {
                                        spotTile = tile;
                                        break;
                                    }
                                }
                                int tileLevel = (spotTile != null ? spotTile : portal).getResources().size();
                                LinkCheckRow notFullRow = null;
                                Iterator it6 = items.iterator();
                                while (it6.hasNext()) {
                                    LinkCheckRow row = (LinkCheckRow) it6.next();
                                    if (row.result.equals("not_full")) {
                                        notFullRow = row;
                                        break;
                                    }
                                }
                                if (notFullRow != null) {
                                    LinkCheckDetail detail = notFullRow.detail;
                                    int lampsNeeded = GameComposables.sanitizeLevel(detail != null ? detail.required : null);
                                    // Example: a tile with 5 resources against a required level of
                                    // 8 gives lampsNeededMessage(5, null, 8). With a required
                                    // level of 5 or less no reason is set, and the "nothing yet"
                                    // line shows.
                                    if (tileLevel < lampsNeeded) {
                                        Messages messages4 = Messages.INSTANCE;
                                        reason = Messages.lampsNeededMessage(tileLevel, null, lampsNeeded);
                                    }
                                }
                            }
                        }
                    }
                    // reason is only computed when okCount is 0, so the ok line and the reason
                    // line never compete.
                    if (okCount > 0) {
                        composer.startReplaceGroup(215234399);
                        androidx.compose.runtime.internal.ComposableLambda linkPrecheckPanelContent = ComposableLambdaKt.rememberComposableLambda(-1335320665, true, new FieldTextContent(this.titleText, 10), composer, 54);
                        Messages messages5 = Messages.INSTANCE;
                        // In English the count picks singular or plural: 1 gives "Link from here:
                        // yes — to 1 spot", and 3 gives "… to 3 spots". The other language uses
                        // Messages.pluralize with three forms.
                        GameScreens4.StatusLine(linkPrecheckPanelContent, AppLocale.isEnglish()
                                ? "Link from here: yes \u2014 to " + okCount + " " + (okCount == 1 ? "spot" : "spots")
                                : "\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043c\u043e\u0436\u043d\u043e \u2014 \u043a " + okCount +
                                " " +
                                Messages.pluralize(okCount, "\u0442\u043e\u0447\u043a\u0435", "\u0442\u043e\u0447\u043a\u0430\u043c",
                                "\u0442\u043e\u0447\u043a\u0430\u043c"), ThemeColors.currentTheme().text, null, composer, 6, 8);
                        composer.endReplaceGroup();
                    } else if (reason != null) {
                        composer.startReplaceGroup(215238202);
                        androidx.compose.runtime.internal.ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-1618968866, true, new SceneContentLambda(id, 5), composer, 54);
                        Messages messages6 = Messages.INSTANCE;
                        // The reason is appended after the fixed prefix, for example "Link from
                        // here: no. " followed by the text from Messages.
                        GameScreens4.StatusLine(composableLambda, LocalizedText.localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043d\u0435\u043b\u044c\u0437\u044f. ", "Link from here: no. ").concat(reason), this.spotId, null, composer, 6, 8);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(215241605);
                        androidx.compose.runtime.internal.ComposableLambda linkEmptyPanelContent = ComposableLambdaKt.rememberComposableLambda(-1380826562, true, new SceneContentLambda(id, 6), composer, 54);
                        Messages messages7 = Messages.INSTANCE;
                        GameScreens4.StatusLine(linkEmptyPanelContent, LocalizedText.localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043f\u043e\u043a\u0430 \u043d\u0435 \u043a \u0447\u0435\u043c\u0443 \u2014 \u043d\u0435\u0442 \u043f\u043e\u0434\u0445\u043e\u0434\u044f\u0449\u0438\u0445 \u043c\u0430\u0440\u043e\u043a", "Link from here: nothing yet \u2014 no stamp fits"), this.spotId, null, composer, 6, 8);
                        composer.endReplaceGroup();
                    }
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(215245408);
                    // Inner group around the remember step, so the cached callback keeps a fixed
                    // slot inside the check-button group.
                    composer.startReplaceGroup(215245749);
                    // Non-short-circuit | makes all three composer.changedInstance calls run every time. The
                    // callback is rebuilt when any of them is true, or when nothing is cached yet
                    // (Composer.Empty).
                    boolean invalid = (composer.changedInstance(this.title) | composer.changedInstance(viewModel)) | composer.changedInstance(portal);
                    Object cached = composer.rememberedValue();
                    if (invalid || cached == Composer.Companion.getEmpty()) {
                        // Stored with updateRememberedValue so that later recompositions reuse it
                        // until title, viewModel or portal changes.
                        cached = new FlowCollectorBridge(this.title, viewModel, portal, 27);
                        composer.updateRememberedValue(cached);
                    }
                    Function0 onCheck = (Function0) cached;
                    composer.endReplaceGroup();
                    // CheckButton receives the same callback instance across recompositions while
                    // the three captured objects stay the same.
                    GameScreens4.CheckButton(onCheck, composer, 0);
                    composer.endReplaceGroup();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
