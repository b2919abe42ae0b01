/*
 * Serves mail account configuration and mailbox lists through a two-step AsyncKillerChain: first a
 * lookup in the MailContext cache, then the matching remote service call. Each request builds its
 * tag from its input. A wrapping listener stores each successful result in MailContext under that
 * tag before passing it on, so later calls with the same email or account id can be answered from
 * the cache. Failures are forwarded without being cached.
 */
package com.ixlaren.memobile.oa_mail.ui.manager;

import android.content.Context;

import com.ixlaren.api.ActionListener;
import com.ixlaren.gdmail.model.MailAccount;
import com.ixlaren.gdmail.model.MailBox;
import com.ixlaren.gdmail.service.MailAccountService;
import com.ixlaren.gdmail.service.MailBoxService;
import com.ixlaren.http.Cancelable;
import com.ixlaren.mmbusinesslogiclayer.statuscache.AsyncKillerChain;

import java.util.ArrayList;

class MailRequestHelper {

    companion object {
        fun queryAccountConfig(
            ctx: Context,
            accountService: MailAccountService,
            email: kotlin.String,
            callback: ActionListener<MailAccount>
        ): Cancelable {

            // Order matters: the cache step is added first and the chain is created with 0, so the
            // lookup is tried before the service call.
            val killers: ArrayList<(Context, AsyncKillerChain<MailAccount>, ActionListener<MailAccount>) -> Cancelable> =
                ArrayList()
            // Answer from the cache when an entry exists, otherwise continue down the chain
            killers.add { _, chain, listener ->
                val key = chain.tag
                // The key is the chain's tag; a missing entry or one that is not a MailAccount
                // gives null and falls through to the service.
                val cached: MailAccount? = MailContext.mailContextCacheOperation { this[key] as? MailAccount }

                // run returns Cancelable.EMPTY, never null, so the elvis branch runs only on a
                // cache miss; a hit leaves no pending request to cancel.
                cached?.run {
                    listener.onResponse(this)
                    Cancelable.EMPTY
                } ?: chain.nextKiller(ctx, listener)
            }
            killers.add { _, _, listener ->
                accountService.queryAccountConfig(email, listener)
            }


            val tag = "queryAccountConfig_${email}"
            return AsyncKillerChain<MailAccount>(tag, killers, 0).nextKiller(
                ctx,
                object : ActionListener<MailAccount> {
                    override fun onResponse(response: MailAccount) {
                        // Only successes are stored; onFailure leaves the cache untouched, so a
                        // failed query goes to the service again next time.
                        MailContext.cache(tag, response)
                        callback.onResponse(response)
                    }

                    override fun onFailure(throwable: kotlin.Throwable?) {
                        callback.onFailure(throwable)
                    }
                })
        }


        fun listAllMailBox(
            ctx: Context,
            mailBoxService: MailBoxService,
            accountId: kotlin.String,
            callback: ActionListener<List<MailBox>>
        ): Cancelable {
            val killers: ArrayList<(Context, AsyncKillerChain<List<MailBox>>, ActionListener<List<MailBox>>) -> Cancelable> =
                ArrayList()

            // Answer from the cache when an entry exists, otherwise continue down the chain
            killers.add { _, chain, listener ->
                val key = chain.tag
                val cached: List<MailBox>? = MailContext.mailContextCacheOperation { this[key] as? List<MailBox> }
                cached?.run {
                    // A fresh ArrayList is handed out so the caller's changes cannot alter the
                    // cached list.
                    listener.onResponse(ArrayList(this))
                    Cancelable.EMPTY
                } ?: chain.nextKiller(ctx, listener)
            }
            killers.add { _, _, listener ->
                mailBoxService.listMailBox(accountId, null, listener)
            }
            // For account id 42 the tag is listAllMailBox_42, matching the key read by the cache
            // step.
            val tag = "listAllMailBox_${accountId}"
            return AsyncKillerChain(tag, killers, 0).nextKiller(ctx, object :
                ActionListener<List<MailBox>> {
                override fun onResponse(response: List<MailBox>) {
                    MailContext.cache(tag, response)
                    // The response itself is cached while the caller gets a copy, keeping the
                    // cached list apart from caller edits.
                    callback.onResponse(ArrayList(response))
                }

                override fun onFailure(throwable: kotlin.Throwable?) {
                    callback.onFailure(throwable)
                }

            })
        }


    }
}
