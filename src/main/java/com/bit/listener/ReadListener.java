/*
 * Callback contract for a card-reading process: readStatus receives one of the step codes 1 to 11
 * declared here, while readMsn and readPoverNum deliver a string and an integer as they arrive.
 */
package com.bit.listener;

public interface ReadListener {

	// 状态码
    static final int READ_CONNET_START = 1;// 读卡器连接
    static final int READ_CARD_START = 2;// 读取身份证
    static final int READ_SERVER_CONNET_START = 3;// 连接读卡服务器
    static final int READ_FIND_CARD_START = 4;// 寻卡
    /**
     * The six parse steps use consecutive codes 5 to 10, so a listener can treat that range as
     * parsing progress.
     */
    static final int READ_PARSE_CARD_START_1 = 5;// 解析身份证1
    static final int READ_PARSE_CARD_START_2 = 6;// 解析身份证2
    static final int READ_PARSE_CARD_START_3 = 7;// 解析身份证3
    static final int READ_PARSE_CARD_START_4 = 8;// 解析身份证4
    static final int READ_PARSE_CARD_START_5 = 9;// 解析身份证5
    static final int READ_PARSE_CARD_START_6 = 10;// 解析身份证6
    static final int READ_PARSE_CARD_REMOVED = 11;// 移除身份证
 
    
    public void readMsn(String msn);
    public void readStatus(int status);
    public void readPoverNum(int pover);

}
