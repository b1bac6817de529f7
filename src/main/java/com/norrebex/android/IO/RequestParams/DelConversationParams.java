package com.norrebex.android.IO.RequestParams;

/**
 * 删除某个对话的类
 */
public class DelConversationParams extends BaseRequestParams {

    /**
     * Empty form; list_id can be set later.
     */
    public DelConversationParams() {

    }

    /**
     * 参数初始化该接口的时候初始化  DelConversationParams delConversationParams = new DelConversationParams(String list_id)
     *
     * @param list_id 对话ID
     */
    public DelConversationParams(String list_id) {
        // Sent under "list_id"; null leaves the key out.
        setList_id(list_id);
    }

}
