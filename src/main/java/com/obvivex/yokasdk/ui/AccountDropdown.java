/*
 * Shows previously used account names in a focusable popup list anchored under a view. The
 * constructor keeps the caller's list by reference, inflates the popup layout and hands the
 * caller's item-click listener to the ListView. The inner adapter reads that same list. Each row's
 * delete button gets a listener that edits the list and refreshes the adapter, so deletions also
 * show up in the caller's list.
 */
package com.obvivex.yokasdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivex.yokasdk.util.ResourceIds;

import java.util.List;

/**
 * 历史登录账号下拉列表
 * 
 */
public class AccountDropdown extends PopupWindow {

	private Context context;

	private LayoutInflater inflater;
	
	/**
	 * Package-visible so AccountDeleteListener can remove entries; the adapter's count and items
	 * are read from it live.
	 */
	List<String> accounts;

	public AccountDropdown(Context context, List<String> accounts,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		this.inflater = LayoutInflater.from(context);
		this.accounts = accounts;
		this.context = context;
		initView(onItemClickListener);
	}

	private void initView(AdapterView.OnItemClickListener onItemClickListener) {
		View root = inflater.inflate(
				ResourceIds.layoutId(context, "sdk_account_dropdown"), null);
		setContentView(root);
		// Lets the popup take focus so it receives key events such as back.
		setFocusable(true);
		ListView lv = root.findViewById(ResourceIds.viewId(context,
				"sdk_dropdown_listview"));
		AccountAdapter adapter = new AccountAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	class AccountAdapter extends BaseAdapter {

		/**
		 * Enclosing popup, used by the delete listener
		 */
		final AccountDropdown dropdown = AccountDropdown.this;

		private AccountAdapter() {
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift after a deletion.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows keep their looked-up child views in the tag, so findViewById runs only
			// when a row is first inflated.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(ResourceIds.layoutId(context,
						"sdk_account_dropdown_item"), null);
				holder.accountText = view.findViewById(ResourceIds
						.viewId(context, "sdk_dropdown_item_account"));
				holder.deleteButton = view
						.findViewById(ResourceIds.viewId(context,
								"sdk_dropdown_item_delete"));
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.accountText.setText(getItem(position).toString());

			// A new listener is attached on every bind so its captured position matches the row
			// now shown; after a delete, notifyDataSetChanged rebinds and renumbers the rows.
			holder.deleteButton.setOnClickListener(new AccountDeleteListener(this,
					position));

			return view;
		}

		/**
		 * ViewHolder
		 */
		private class ViewHolder {
			private TextView accountText;
			private ImageButton deleteButton;
		}

	}

}
