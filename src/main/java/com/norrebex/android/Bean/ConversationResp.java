/*
 * Response wrapping a ConversationList page with the code and message from BasicResp.
 */
package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * 对话
 */
public class ConversationResp extends BasicResp implements Serializable {
	private ConversationList data;

	/**
	 * Leaves data null until setData is called.
	 */
	public ConversationResp() {
	}

	public ConversationResp(ConversationList data) {
		this.data = data;
	}

	public ConversationResp(int code, String message, ConversationList data) {
		super(code, message);
		this.data = data;
	}

	public ConversationList getData() {
		return data;
	}

	public void setData(ConversationList data) {
		this.data = data;
	}
}
