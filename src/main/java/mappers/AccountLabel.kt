package mappers

import app.ui2.Account
import app.ui2.Texts

/** The label of a linked sign-in method, for the SIGN-IN & ACCOUNTS row. */
class AccountLabel(private val kind: Int) : (Any?) -> CharSequence {
    override fun invoke(item: Any?): CharSequence = Texts.providerName((item as Account).provider)
}
