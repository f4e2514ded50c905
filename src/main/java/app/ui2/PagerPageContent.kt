/*
 * A pager page body. For each index it finds the folder and looks up its title by folder id. It
 * checks whether the page is current, then draws FolderPage.
 */
package app.ui2

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.foundation.pager.PagerState

class PagerPageContent(
    private val viewModel: MainViewModel,
    private val pages: List<Folder>,
    private val titles: Map<Int?, String?>,
    private val pagerState: PagerState,
) : (PagerScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        scope: PagerScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val page = pages[index]
        val folderId = pages[index].id
        // A folder id that is missing from titles gives a null title.
        val title = titles[folderId]
        val isPageCurrent = index == pagerState.currentPage
        FolderPages.FolderPage(viewModel, page, title, isPageCurrent, composer, 0)
    }
}
