/*
 * Stand-in for the Alipay SDK (not obtainable from a registry): the payment task BuyFundActivity
 * runs on a background thread. Plain stand-in: no Alipay app or server is involved.
 *
 * payV2(orderInfo, showLoading) answers synchronously, on the calling thread, with a map of
 * "resultStatus", "result" and "memo". The answer is UNPAID: resultStatus "6001" (user
 * cancelled), result "" and memo "操作已经取消。", unless a test asked otherwise.
 *
 * Test-facing hook (not part of the real SDK, nothing in the app calls it):
 * - static setNextResultStatus(String status): resultStatus of the next payV2 answer only; null
 *   clears a pending one. "9000" (paid) answers with memo "" and result
 *   {"alipay_trade_app_pay_response":{"code":"10000","msg":"Success","out_trade_no":"..."}}
 *   where out_trade_no is taken from orderInfo (plain or URL-encoded, as key=value or inside the
 *   biz_content JSON) and left out when orderInfo has none. Other statuses answer with result ""
 *   and a memo: "8000" "正在处理中", "4000" "订单支付失败", "6001" "操作已经取消。",
 *   "6002" "网络连接出错", anything else "".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static final Pattern OUT_TRADE_NO =
            Pattern.compile("out_trade_no\"?\\s*[:=]\\s*\"?([^\"&,}\\s]+)");

    private static String nextResultStatus;

    /**
     * The activity is stored but never used, whereas the Alipay SDK uses it to open the Alipay app
     * or its web payment page.
     */
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test-facing hook, see the comment at the top of this file. */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus;
        nextResultStatus = null;
        return status != null ? status : "6001";
    }

    /**
     * showLoading is ignored and nothing is ever shown, whereas the Alipay SDK uses this flag to
     * decide whether to show a loading view before the payment starts.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeResultStatus();
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", status);
        if ("9000".equals(status)) {
            answer.put("result", paidResult(findOutTradeNo(orderInfo)));
            answer.put("memo", "");
        } else {
            answer.put("result", "");
            answer.put("memo", memoFor(status));
        }
        return answer;
    }

    private static String memoFor(String status) {
        if ("8000".equals(status)) {
            return "正在处理中";
        }
        if ("4000".equals(status)) {
            return "订单支付失败";
        }
        if ("6001".equals(status)) {
            return "操作已经取消。";
        }
        if ("6002".equals(status)) {
            return "网络连接出错";
        }
        return "";
    }

    private static String paidResult(String outTradeNo) {
        StringBuilder json = new StringBuilder();
        json.append("{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"");
        if (outTradeNo != null) {
            json.append(",\"out_trade_no\":\"").append(jsonEscape(outTradeNo)).append('"');
        }
        json.append("}}");
        return json.toString();
    }

    /** out_trade_no from the order string, looked up as given and URL-decoded; null if absent. */
    private static String findOutTradeNo(String orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        String decoded = orderInfo;
        try {
            decoded = URLDecoder.decode(orderInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there.
        } catch (IllegalArgumentException e) {
            // Not URL-encoded (e.g. a stray '%'): look in the string as given.
        }
        Matcher m = OUT_TRADE_NO.matcher(decoded);
        return m.find() ? m.group(1) : null;
    }

    private static String jsonEscape(String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.toString();
    }
}
