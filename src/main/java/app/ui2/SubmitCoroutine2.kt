/*
 * Edits the submission through the ModerationStore, sets flowA to false, then puts a non-null
 * result string into flowB or calls onEmpty when the result is null.
 */
package app.ui2

import androidx.compose.runtime.MutableState

internal suspend fun ModerationStore.submitCoroutine2(submission: ModSub, title: String, body: String, note: ExportResult,
                                                      onEmpty: () -> Unit, flowA: MutableState<Boolean>, flowB: MutableState<String?>) {
                        val result = editSubmission(submission, title, body, note) as String?
                        flowA.value = false
                        if (result != null) {
                            flowB.value = result
                        } else {
                            onEmpty()
                        }
                    }
