/*
 * Keeps the current login and game-role details in one lazily created instance. Login data arrives
 * as a JSON string through setTopLoginData, which persists it via SPUtils and parses the platform
 * user fields out of it. The other setters take single values, and the game-user id, name and
 * level setters and both server setters also persist their value under their own SPUtils key.
 * Getters read only the in-memory fields, except getTopLoginData, which falls back to the
 * persisted JSON.
 */
package com.velrirel;

import android.text.TextUtils;

import com.velrirel.utils.log.VelriRelLog;
import com.velrirel.utils.util.SPUtils;

import org.json.JSONObject;

public class VelriRelData {
    private final String TOP_USER_ID = "top_user_id";
    private final String TOP_USER_NAME = "top_user_name";
    private final String TOP_USER_TOKEN = "top_user_name";

    private VelriRelData() {
    }

    private static VelriRelData _instance = null;
    private int _topUserID;
    private String _topUserName;
    private String _topToken;
    private String _topPlatformID;
    private String _sdkUserID;
    private String _sdkUserName;
    private String _gameUserID;
    private String _gameUserName;
    private String _gameUserLevel;
    private String _gameUserCreateTime;
    private String _serverId;
    private String _serverName;
    private String _topLoginData;

    public static VelriRelData getInstance() {
        if (_instance == null) {
            _instance = new VelriRelData();
        }
        return _instance;
    }

    /**
     *
     * 解析json字符串
     */
    public void parseJsonData(String jsonString) {
        // Null or empty input leaves every field untouched.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // The six platform fields are read only when topUserID is present, and then
            // topUserName, sdkUserID, sdkUserName, platformID and token must all exist. A missing
            // one throws after the earlier fields were assigned, and the catch then skips storing
            // _topLoginData.
            if (jsonObject.has("topUserID")) {
                _topUserID = jsonObject.getInt("topUserID");// TOP平台的用户Id
                _topUserName = jsonObject.getString("topUserName");// TOP平台的用户名
                _sdkUserID = jsonObject.getString("sdkUserID");// 第三方渠道的用户Id
                _sdkUserName = jsonObject.getString("sdkUserName");// 第三方渠道的用户名
                // platformID is read as an int and kept as text, so 7 becomes "7".
                _topPlatformID = Integer.toString(jsonObject.getInt("platformID"));// 第三方渠道的标识
                _topToken = jsonObject.getString("token");// TOP平台的Token
            }
            // Stored even when topUserID is absent, as long as the string is valid JSON.
            _topLoginData = jsonString;

        } catch (Throwable t) {
            VelriRelLog.getInstance().e(t);
        }
    }

    /**
     * 返回TOP平台的用户Id
     */
    public int getTopUserID() {
        return _topUserID;
    }

    /**
     * 设置TOP平台的用户Id
     */
    public void setTopUserID(int topUserID) {
        // Changes only the in-memory id; it is not persisted, and a later setTopLoginData parse
        // can overwrite it.
        _topUserID = topUserID;
    }

    /**
     * 返回TOP平台的用户名
     */
    public String getTopUserName() {
        return _topUserName;
    }

    /**
     * 设置TOP平台的用户名
     */
    public void setTopUserName(String topUserName) {
        _topUserName = topUserName;
    }

    /**
     * 返回TOP平台的Token
     */
    public String getTopToken() {
        return _topToken;
    }

    /**
     * 设置TOP平台的用户Token
     */
    public void setTopToken(String topToken) {
        _topToken = topToken;
    }

    /**
     * 返回TOP平台的登录信息
     */
    public String getTopLoginData() {
        // When nothing is held in memory, the JSON saved by setTopLoginData is returned, or "" if
        // none was saved. The parsed fields are not refilled from it, so getTopUserID can still
        // return 0.
        if (TextUtils.isEmpty(_topLoginData)) {
            return SPUtils.getInstance().getString("top_login_data", "");
        }
        return _topLoginData;
    }

    /**
     * 设置TOP平台的用户登录信息
     */
    public void setTopLoginData(String topLoginData) {
        // The raw string is stored and persisted before parsing, so it is kept even if parsing
        // fails.
        _topLoginData = topLoginData;
        SPUtils.getInstance().put("top_login_data", topLoginData);
        parseJsonData(topLoginData);
    }

    /**
     * 返回第三方渠道的用户Id
     */
    public String getSdkUserID() {
        return _sdkUserID;
    }

    /**
     * 设置第三方渠道的用户Id
     */
    public void setSdkUserID(String sdkUserID) {
        _sdkUserID = sdkUserID;
    }

    /**
     * 返回第三方渠道的用户名
     */
    public String getSdkUserName() {
        return _sdkUserName;
    }

    /**
     * 设置第三方渠道的用户名
     */
    public void setSdkUserName(String sdkUserName) {
        _sdkUserName = sdkUserName;
    }

    /**
     * 返回第三方平台的Id
     */
    public String getTopPlatformID() {
        return _topPlatformID;
    }

    /**
     * 设置第三方平台的Id
     */
    public void setTopPlatformID(String topPlatformID) {
        _topPlatformID = topPlatformID;
    }

    /**
     * 返回游戏用户的Id
     */
    public String getGameUserID() {
        return _gameUserID;
    }

    /**
     * 设置游戏用户的Id
     */
    public void setGameUserID(String gameUserID) {
        // Saved to SPUtils under game_user_id before the field is set; no method in this class
        // reads these saved game values back.
        SPUtils.getInstance().put("game_user_id",gameUserID);
        _gameUserID = gameUserID;
    }

    /**
     * 返回游戏用户的用户名
     */
    public String getGameUserName() {
        return _gameUserName;
    }

    /**
     * 设置游戏用户的用户名
     */
    public void setGameUserName(String gameUserName) {
        SPUtils.getInstance().put("game_user_name",gameUserName);;
        _gameUserName = gameUserName;
    }

    /**
     * 返回游戏用户的等级
     */
    public String getGameUserLevel() {
        return _gameUserLevel;
    }

    /**
     * 设置游戏用户的等级
     */
    public void setGameUserLevel(String gameUserLevel) {
        SPUtils.getInstance().put("game_user_level",gameUserLevel);;
        _gameUserLevel = gameUserLevel;
    }

    /**
     * 返回游戏用户的创角时间
     */
    public String getGameUserCreateTime() {
        return _gameUserCreateTime;
    }

    /**
     * 设置游戏用户的创角时间
     */
    public void setGameUserCreateTime(String gameUserCreateTime) {
        // Unlike the other game-role setters, the create time is only kept in memory.
        _gameUserCreateTime = gameUserCreateTime;
    }

    public String getServerId() {
        return _serverId;
    }

    public void setServerId(String serverId) {
        SPUtils.getInstance().put("game_serverId",serverId);;
        _serverId = serverId;
    }

    public String getServerName() {
        return _serverName;
    }

    public void setServerName(String serverName) {
        SPUtils.getInstance().put("game_serverName",serverName);;
        _serverName = serverName;
    }
}
