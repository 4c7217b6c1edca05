/*
 * Persists remembered accounts in two preference entries. account_list holds the names joined with
 * a pipe, and account_map holds a JSON object from each name to its password encrypted with
 * SignUtil. Callers keep the two entries in step, as the delete listener does by calling
 * removeAccount and then saveAccountList. Preferences are reached through the activity held by
 * YokaSdk, so that activity must be set first.
 */
package com.obvivex.yokasdk.util;

import com.obvivex.yokasdk.YokaSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码存储
 * 
 */
public class AccountStore {

	public static List<String> loadAccountList() {
		String accounts = PrefsHelper.getStringPref(
				YokaSdk.getInstance().getActivity(), "account_list", null);
		return splitAccounts(accounts);
	}

	public static void removeAccount(String account) {
		JSONObject json = toJsonObject(PrefsHelper.getStringPref(
				YokaSdk.getInstance().getActivity(), "account_map", null));
		if (json == null)
			return;
		json.remove(account);
		PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),
				"account_map", json.toString());
	}

	public static void saveAccount(String account, String password) {
		JSONObject json = toJsonObject(PrefsHelper.getStringPref(
				YokaSdk.getInstance().getActivity(), "account_map", null));
		if (json == null)
			return;
		try {
			// Adding an account that is already stored replaces its saved password.
			json.put(account, SignUtil.encrypt("123456781234567812345678", password));

			PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),
					"account_map", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void saveAccountList(List accounts) {
		String list = joinAccounts(accounts);
		PrefsHelper.putStringPref(YokaSdk.getInstance().getActivity(),
				"account_list", list);
	}

	public static String loadPassword(String account) {
		JSONObject json = toJsonObject(PrefsHelper.getStringPref(
				YokaSdk.getInstance().getActivity(), "account_map", null));
		if (json == null)
			return null;
		String pwd = null;
		try {
			// A name missing from the map makes getString throw, so the method returns null.
			pwd = SignUtil.decrypt("123456781234567812345678", json.getString(account));
		} catch (JSONException e) {
			e.printStackTrace();
			pwd = null;
		}
		return pwd;
	}

	/**
	 * Example: ["a", "b", "c"] becomes "a|b|c", and null or empty gives "". A name that contains a
	 * pipe would split into two names on reload.
	 */
	public static String joinAccounts(List accounts) {
		String list = "";
		if (accounts != null) {
			for (int i = 0; i < accounts.size(); i++) {
				list += accounts.get(i);
				if (i < accounts.size() - 1) {
					list += "|";
				}
			}
		}
		return list;
	}

	public static List<String> splitAccounts(String accounts) {
		List<String> list = new ArrayList<String>();
		if (accounts != null) {
			if ("".equals(accounts)) {
				return list;
			}
			// The pipe is escaped because split takes a regex; trailing empty pieces are dropped,
			// so "a|b|" yields [a, b].
			String[] strs = accounts.split("\\|");
			if (strs.length <= 0) {
				return list;
			}
			list.addAll(Arrays.asList(strs));
		}
		return list;
	}

	/**
	 * Returns an empty object for null or unparseable text rather than null.
	 */
	public static JSONObject toJsonObject(String map) {
		JSONObject json = new JSONObject();
		if (map != null) {
			try {
				json = new JSONObject(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return json;
	}

}
