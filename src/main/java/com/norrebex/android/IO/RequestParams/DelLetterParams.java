package com.norrebex.android.IO.RequestParams;

/**
 * 删除私信的类
 */
public class DelLetterParams extends BaseRequestParams {

    /**
     * Empty form; letter_id can be set later.
     */
    public DelLetterParams() {

    }

    /**
     * 参数初始化该接口的时候初始化  DelLetterParams delLetterParams = new DelLetterParams(String letter_id)
     * @param letter_id 私信ID
     */
    public DelLetterParams(String letter_id) {
        // Sent under "letter_id"; null leaves the key out.
        setLetter_id(letter_id);
    }

}
