package com.jk.jkbd.pos.DataChanger;

/**
 * Keys passed to DataChangeCallBack.change that say which kind of data changed.
 */
public enum Constant {

    /**
     * *接收数据的常量
     */

    UPDATE_USER_INFO,//更新user_info
    GET_WE_CHAT_CODE,
    VIP_SUCCESS,//支付成功
    SELECT_CITY,//选择城市
    UPDATE_CAR_INFO,//选择车型
    /**
     * 更新答题数量
     */
    UPDATE_HAD_ANSWER_NUM,
    /**
     * 更新模拟考试分数
     */
    UPDATE_LAST_SCORE,
    /**
     * 更新 收藏/错题 数量
     */
    UPDATE_COLLECTION_OR_WRONG,


    /**
     * 记录左右滑动
     */
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT

}
