package app.ui2;

import java.util.Iterator;
import java.util.List;

/**
 * Renders the "link from here" status for one spot: the link panel, a prompt for stamps, the
 * precheck result, or a button that starts the check.
 */
public final class LinkButton implements K4.f_2 {
    public final long spotId;
    public final int mode;
    public final TimedList linkInfo;
    public final GameViewModel store;
    public final Portal spot;
    public final Y4.d_2 title;
    public final String titleText;

    public LinkButton(long spotId, int mode, TimedList linkInfo, GameViewModel store, Portal spot, Y4.d_2 title, String titleText) {
        this.spotId = spotId;
        this.mode = mode;
        this.linkInfo = linkInfo;
        this.store = store;
        this.spot = spot;
        this.title = title;
        this.titleText = titleText;
    }

    @Override
    public final Object a(Object obj, Object obj2, Object obj3) {
        boolean showLinkPanel = (Boolean) obj;
        s0.o_2 composer = (s0.o_2) obj2;
        int i = ((Number) obj3).intValue();
        // When the caller left bits 1–2 (mask 6) at zero, they are filled from
        // composer.h(showLinkPanel) as 4 or 2. The body is skipped through composer.R() only when
        // the masked flags equal 18 and composer.D() is true. For example, i = 0 with h false
        // gives 2, and 2 & 19 = 2, so the body runs.
        if ((((i & 6) == 0 ? i | (composer.h(showLinkPanel) ? 4 : 2) : i) & 19) == 18 && composer.D()) {
            composer.R();
        } else {
            final long id = this.spotId;
            if (showLinkPanel) {
                // Each branch opens with X and its own key and closes with q(false). These pairs
                // must stay balanced on every path.
                composer.X(215223679);
                GameScreens4.LinkPanel(id, composer, 0);
                composer.q(false);
            } else if (this.mode == 0) {
                composer.X(215225225);
                A0.c_2 linkCancelSlotContent = A0.h_2.b(2008646558, new SceneContentLambda(id, 4), composer);
                Messages messages = Messages.INSTANCE;
                GameScreens4.StatusLine(linkCancelSlotContent, LocalizedText.localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043d\u0443\u0436\u043d\u044b \u043c\u0430\u0440\u043a\u0438 \u0434\u0440\u0443\u0433\u0438\u0445 \u0442\u043e\u0447\u0435\u043a", "Link from here: you need stamps of other spots"), this.spotId, null, composer, 6, 8);
                composer.q(false);
            } else {
                final Portal portal = this.spot;
                final GameViewModel viewModel = this.store;
                final TimedList info = this.linkInfo;
                // A null linkInfo means no check result exists yet, so the check button is shown
                // instead.
                if (info != null) {
                    composer.X(-1917852020);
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
                            // Counts the rows whose ok flag is set. If the count wraps past
                            // Integer.MAX_VALUE the loop throws, because throw null raises
                            // NullPointerException.
                            if (((LinkCheckRow) it.next()).ok && ++okCount < 0) {
                                U0.c_2.L();
                                throw null;
                            }
                        }
                    }
                    // A reason is looked for only when no row is ok. The order is under_field,
                    // then max_links, then not_full, and only the first row of each kind counts.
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
                                // A missing detail or side reaches underFieldMessage as null.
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
                                // noLimit is always null, so a max_links row without detail passes
                                // a null limit.
                                reason = Messages.linkLimitMessage(detail != null ? detail.limit : noLimit, spotName);
                            } else {
                                // The level is the resource count of the view model's tile with
                                // the same id. The spot itself is used only when no such tile
                                // exists.
                                Portal spotTile = null;
                                Iterator it5 = viewModel.tiles().iterator();
                                while (it5.hasNext()) {
                                    Portal tile = (Portal) it5.next();
                                    if (tile.id == portal.id) {
                                        spotTile = tile;
                                        break;
                                    }
                                }
                                int tileLevel = (spotTile != null ? spotTile : portal).resources.size();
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
                                    // not_full yields a reason only when the tile is below the
                                    // requirement. For example, level 3 and required 5 give
                                    // lampsNeededMessage(3, null, 5). Otherwise reason stays null
                                    // and the empty-state line is shown.
                                    int lampsNeeded = GameComposables.sanitizeLevel(detail != null ? detail.required : null);
                                    if (tileLevel < lampsNeeded) {
                                        Messages messages4 = Messages.INSTANCE;
                                        reason = Messages.lampsNeededMessage(tileLevel, null, lampsNeeded);
                                    }
                                }
                            }
                        }
                    }
                    if (okCount > 0) {
                        composer.X(215234399);
                        A0.c_2 linkPrecheckPanelContent = A0.h_2.b(-1335320665, new FieldTextContent(this.titleText, 10), composer);
                        Messages messages5 = Messages.INSTANCE;
                        // English uses "spot" only when okCount is 1. The other language picks
                        // among three forms through Messages.pluralize.
                        GameScreens4.StatusLine(linkPrecheckPanelContent, AppLanguage.isEnglish()
                                ? p2.a_2.l(okCount, "Link from here: yes \u2014 to ", " ", okCount == 1 ? "spot" : "spots")
                                : p2.a_2.l(okCount,
                                "\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043c\u043e\u0436\u043d\u043e \u2014 \u043a ",
                                " ",
                                Messages.pluralize(okCount, "\u0442\u043e\u0447\u043a\u0435", "\u0442\u043e\u0447\u043a\u0430\u043c",
                                "\u0442\u043e\u0447\u043a\u0430\u043c")), ThemeColors.currentTheme().e, null, composer, 6, 8);
                        composer.q(false);
                    } else if (reason != null) {
                        composer.X(215238202);
                        A0.c_2 composableLambda = A0.h_2.b(-1618968866, new SceneContentLambda(id, 5), composer);
                        Messages messages6 = Messages.INSTANCE;
                        // The chosen reason is appended after the localized "no." prefix.
                        GameScreens4.StatusLine(composableLambda, LocalizedText.localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043d\u0435\u043b\u044c\u0437\u044f. ", "Link from here: no. ").concat(reason), this.spotId, null, composer, 6, 8);
                        composer.q(false);
                    } else {
                        composer.X(215241605);
                        A0.c_2 linkEmptyPanelContent = A0.h_2.b(-1380826562, new SceneContentLambda(id, 6), composer);
                        Messages messages7 = Messages.INSTANCE;
                        GameScreens4.StatusLine(linkEmptyPanelContent, LocalizedText.localize("\u0421\u0432\u044f\u0437\u0430\u0442\u044c \u043e\u0442\u0441\u044e\u0434\u0430: \u043f\u043e\u043a\u0430 \u043d\u0435 \u043a \u0447\u0435\u043c\u0443 \u2014 \u043d\u0435\u0442 \u043f\u043e\u0434\u0445\u043e\u0434\u044f\u0449\u0438\u0445 \u043c\u0430\u0440\u043e\u043a", "Link from here: nothing yet \u2014 no stamp fits"), this.spotId, null, composer, 6, 8);
                        composer.q(false);
                    }
                    // Closes the group opened with key -1917852020.
                    composer.q(false);
                } else {
                    composer.X(215245408);
                    composer.X(215245749);
                    // Non-short-circuit | makes all three composer.i calls run every time. The
                    // callback is rebuilt when any of them is true, or when nothing is cached yet
                    // (s0.l_2.a).
                    boolean invalid = (composer.i(this.title) | composer.i(viewModel)) | composer.i(portal);
                    Object cached = composer.M();
                    if (invalid || cached == s0.l_2.a) {
                        cached = new FlowCollectorBridge(this.title, viewModel, portal, 27);
                        composer.h0(cached);
                    }
                    K4.a_2 onCheck = (K4.a_2) cached;
                    // Closes the inner group opened with 215245749. The outer group is closed
                    // after CheckButton.
                    composer.q(false);
                    GameScreens4.CheckButton(onCheck, composer, 0);
                    composer.q(false);
                }
            }
        }
        return x4.n_2.a;
    }
}
