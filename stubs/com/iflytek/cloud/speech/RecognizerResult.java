/*
 * 替身：讯飞语音 SDK（MSC）的 com.iflytek.cloud.speech.RecognizerResult，一段听写结果。
 * 内容是讯飞听写的 JSON：{"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"…"}]}]}。
 */
package com.iflytek.cloud.speech;

public class RecognizerResult {
	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
