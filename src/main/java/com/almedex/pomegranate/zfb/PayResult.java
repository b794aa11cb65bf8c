/*
 * Splits Alipay's raw pay answer on semicolons and keeps the text inside the braces of
 * resultStatus and of result; every other part, memo included, is dropped.
 */
package com.almedex.pomegranate.zfb;

/** Alipay's answer "resultStatus={..};result={..};memo={..}": 9000 paid, 8000 being confirmed, else not paid. */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String param : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with result. For example,
			// resultStatus={9000} gives the prefix resultStatus={ (14 characters), so the value is
			// 9000.
			if (param.startsWith("resultStatus")) {
				resultStatus = getValue(param, "resultStatus");
			} else if (param.startsWith("result")) {
				result = getValue(param, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
