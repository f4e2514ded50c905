/*
 * Keeps the view model's prompt state in line with the eligible prompt kinds. A shown prompt that
 * is no longer eligible is cleared, and an empty slot takes the first eligible kind in enum order.
 */
package app.ui2

internal suspend fun NotificationPromptCoroutine(viewModel: GameViewModel) {

        val eligible =

            computeEligiblePrompts(viewModel)

        val tip = viewModel.promptState.value

        if (
            tip != null &&

            tip !in eligible

        ) {

            viewModel.promptState.value =

                null

        }

        if (
            viewModel.promptState.value

                == null

        ) {

            // First prompt kind that is eligible while the game is idle.

            val g1 =

                PromptKind.entries

                    .firstOrNull {

                        // isIdle does not depend on the kind, so when the game is not idle no
                        // prompt is picked.
                        it in eligible && isIdle(viewModel)

                    }

            if (

                g1 != null

            ) {

                if (g1 == PromptKind.NOTIFY) {

                    prefs()

                        .edit()
                        .putBoolean(
                            "notify_explained",

                            true,

                        ).apply()

                }

                viewModel.promptState.value =

                    g1

            }

        }

    }
