/*
 * Handles a tap on one row's delete button in the account dropdown. It drops the account's stored
 * password entry and removes the name from the shared list. It then refreshes the list view, saves
 * the shortened list and reports the removal with the new size and the removed index.
 */
package com.obvivex.yokasdk.ui;

import android.view.View;

import com.obvivex.yokasdk.listener.CallbackRegistry;
import com.obvivex.yokasdk.util.AccountStore;
import com.obvivex.yokasdk.util.DebugLog;

class AccountDeleteListener implements View.OnClickListener {

    final AccountDropdown.AccountAdapter adapter;

    final int position;

    AccountDeleteListener(AccountDropdown.AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DebugLog.logDebug("YokaHistory", "delete index = " + position);

        // Must run before the list removal, because it reads the account name at this position.
        AccountStore.removeAccount(adapter.dropdown.accounts.get(position));
        adapter.dropdown.accounts.remove(position);
        adapter.notifyDataSetChanged();

        AccountStore.saveAccountList(adapter.dropdown.accounts);
        CallbackRegistry.getInstance().getProgressListener()
                .onItemRemoved(adapter.dropdown.accounts.size(), position);
    }

}
