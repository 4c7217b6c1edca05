package com.obvivex.yokasdk.common;

/**
 * Server addresses. Production hosts are placeholders under the reserved ".example" domain; the
 * environment "TEST" points every host and URL at the stand-in server on this machine.
 */
public class ServerConfig {
    public static final int TEST_PORT = 18080;

    public static String env;

    // host names: the keys of the HTTP DNS cache
    public static String casHost, regHost, oauthHost, payHost;

    // HTTP DNS servers
    public static String[] hosts;

    public static String autoLoginUrl, guestLoginUrl, staticLoginUrl, rltLoginUrl, loginByPhoneCodeUrl,
            sendCodeUrl, registerUrl, realNameUrl, updateGuestStep1Url, updateGuestStep2Url, appAuthUrl,
            createOrderUrl, queryUrl, pfUrl, pwdUrl, crashReportUrl;

    static {
        // The static block runs the production setup before any field is read, so no host or URL
        // starts out null.
        setEnvironment("PRODUCTION");
    }

    public static void setEnvironment(String env) {
        ServerConfig.env = env;
        // Only the exact, case-sensitive "TEST" selects the local server; any other value, null
        // included, falls to production.
        if ("TEST".equals(env)) {
            // All four host keys become the same "localhost", so their HTTP DNS cache entries
            // share one key.
            casHost = regHost = oauthHost = payHost = "localhost";
            String base = "http://localhost:" + TEST_PORT;
            hosts = new String[]{base};
            setUrls(base, base, base, base, base);
            crashReportUrl = base + "/crashReport";
        } else {
            casHost = "cas.yoka.example";
            regHost = "reg.yoka.example";
            oauthHost = "oauth.yoka.example";
            payHost = "pay.yoka.example";
            hosts = new String[]{"https://httpdns.yoka.example"};
            setUrls("https://" + casHost, "https://" + regHost, "https://" + oauthHost, "https://" + payHost,
                    "https://pf.yoka.example");
            crashReportUrl = "https://crash-report.example/bfrd/json";
        }
    }

    /**
     * Every URL is rebuilt on each setEnvironment, so a direct write to a public URL field is lost
     * on the next switch.
     */
    private static void setUrls(String cas, String reg, String oauth, String pay, String pf) {
        autoLoginUrl = cas + "/autoLogin";
        guestLoginUrl = cas + "/guestLogin";
        staticLoginUrl = cas + "/staticLogin";
        rltLoginUrl = cas + "/rltLogin";
        loginByPhoneCodeUrl = cas + "/loginByPhoneCode";
        sendCodeUrl = cas + "/sendCode";
        updateGuestStep1Url = cas + "/updateGuestStep1";
        updateGuestStep2Url = cas + "/updateGuestStep2";
        pwdUrl = cas + "/pwd";
        registerUrl = reg + "/register";
        realNameUrl = reg + "/realName";
        appAuthUrl = oauth + "/appAuth";
        createOrderUrl = pay + "/createOrder";
        queryUrl = pay + "/query";
        pfUrl = pf + "/pf";
    }
}
