/*
 * Parses the semicolon-separated string returned by the Alipay pay call into the resultStatus,
 * result and memo fields that PayResultHandler reads.
 */
package com.obvivex.yokasdk.third.alipay;

import com.obvivex.yokasdk.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {

		Map<String, String> resultMap = new HashMap<String, String>();
		String[] resultParams = rawResult.split(";");
		for (int i = 0; i < resultParams.length; i++) {
			for(int j=0;j<resultParams[i].length();j++){
				if(resultParams[i].charAt(j)=='='){
					// The value skips one character after '=' and drops the last character, so
					// "resultStatus={9000}" gives the key "resultStatus" and the value "9000".
					resultMap.put(resultParams[i].substring(0,j), resultParams[i].substring(j+2,resultParams[i].length()-1));
					if(i==resultParams.length-1){
						break;
					}
					// After storing a pair, the inner loop moves straight on to the next segment,
					// so only the first '=' in a segment splits key from value.
					i++;
					j=0;
				}
			}
		}
		for (String key:resultMap.keySet()) {
			DebugLog.logDebug("AlipayPayResult", "key:"+key+" value:"+resultMap.get(key));
		}
		// Keys that are absent from the raw string leave these fields null.
		resultStatus = resultMap.get("resultStatus");
		result = resultMap.get("result");
		memo = resultMap.get("memo");
	}

	/**
	 * @return the resultStatus
	 */
	public String getResultStatus() {
		return resultStatus;
	}
	

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}



	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

}
