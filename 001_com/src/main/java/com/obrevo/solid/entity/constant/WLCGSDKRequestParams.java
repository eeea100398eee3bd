package com.obrevo.solid.entity.constant;

/**
 * Each string value is the key name itself. Changing a value changes the key, while the constant
 * name can change without affecting it.
 */
public interface WLCGSDKRequestParams {

    String VERSION = "version";     //版本号
    String TENANT_ID = "tenantId";  //租户 id
    String TENANT_KEY = "tenantKey";  //租户key
    String SIGN = "sign";        //签名认证
    String GS_ID = "gsId";          //开发者服务器id
    String TENANT_SECRET_KEY = "tenantSecretKey";   //开发者key
    String TENANT_SECRET = "tenantSecret";   //开发者秘钥
    String REQUEST_ID = "requestId";    //唯一请求id
    String GAME_ID = "gameId";            //游戏id
    /**
     * Not a key: this is the only int here.
     */
    int RESULT_CODE_SUCCUSS = 200;  //请求成功的结果码
    String REQUEST_TIME = "requestTime";  //请求时间
    String NODE_ID = "nodeId";             //节点 id
    String CODEC_TYPE = "codecType";        // 解码方式
    String REGION_ID =  "regionId";           //节点区域信息
    String SIGN_METHOD = "signMethod";      //鉴权方式
    String RECORD_ID = "recordId";          //记录id
    String FIRST_SIGN = "firstSign";
    String CONNECT_TYPE = "connectType";    // 连接方式
    String TOKEN = "token";               //游戏 token
    String SECRET_KEY = "secretKey";      // 密钥
    String SECRET = "secret";             //秘钥
    /**
     * This key is spelled with an underscore, unlike the camelCase keys above.
     */
    String SERVER_LOCATION = "server_location";  //所在服务器


}
