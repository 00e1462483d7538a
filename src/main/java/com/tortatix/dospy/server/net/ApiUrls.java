/*
 * Maps each Parsing value to the full request URL the network layer calls. Most endpoints join a
 * query-style base ending in "?" with one api=name or act=name pair. Some news and push endpoints
 * are paths under WP_API_HOST with no query, and VIDEO_TRANSFER is a bare host. getUrl is a pure
 * lookup with no state, so the same key always yields the same string. Several api names repeat on
 * different bases, so the chosen Parsing value decides which server handles a call.
 */
package com.tortatix.dospy.server.net;

public class ApiUrls {
    /**
     * Hosts end with "/", so the paths and api/app/ bases below join them without another slash.
     */
    public static final String WP_API_HOST = "http://wpapi.portal.example/";
    public static final String APP_BBS_HOST = "http://app.bbs.portal.example/";
    public static final String BBS_HOST = "http://bbs.portal.example/";
    public static final String ACCOUNT_HOST = "http://account.portal.example/";
    
    /**
     * Query bases end in "?", so each case appends its name=value pair directly; for example,
     * BBS_API_URL + "api=signadd" gives BBS_HOST followed by "api/app/api.php?api=signadd".
     */
    private static final String WP_API_URL = WP_API_HOST + "api/app/api.php?";
    private static final String BBS_API_URL = BBS_HOST + "api/app/api.php?";
    private static final String BBS_APP_URL = BBS_HOST + "api/app.php?";
    private static final String APP_BBS_API_URL = APP_BBS_HOST + "api/app/api.php?";
    /**
     * This base ends in "?_", so appending "act=login" yields "app_api.php?_act=login". The
     * parameter actually sent is named _act, the same name UPLOADCHECK writes out in full on
     * BBS_APP_URL.
     */
    private static final String ACCOUNT_API_URL = ACCOUNT_HOST + "app_api.php?_";

    /**
     * Returned unchanged for VIDEO_TRANSFER, with no path or query added.
     */
    private static final String VIDEO_HOST = "http://vp.video.example/";
    
    
	/**
	 * A null argument throws NullPointerException from the enum switch before any case is tried.
	 */
	public static String getUrl(Parsing parsing) {
        String url = "";
        switch (parsing) {
            // THREAD_FAV_DELETE and THREAD_FAV_ADD use the BBS base, while FAVORITE_THREAD_DELETE
            // and FAVORITE_THREAD_ADD send the same api names to the WP base.
            case THREAD_FAV_DELETE: //删除收藏的话题
                url = BBS_API_URL + "api=thread_fav_del";
                break;
            case THREAD_FAV_ADD: 	//添加话题到收藏
                url = BBS_API_URL + "api=thread_fav_add";
                break;
            case CHECK_FAVORITE:    //检测话题是否收藏
                url = BBS_API_URL + "api=check_favorite";
                break;
            case NEW_POST:          //发表回复
                url = BBS_API_URL + "api=new_post";
                break;
            // A plain path on BBS_HOST rather than an api.php endpoint, so the URL carries no api
            // or act name.
            case UPLOAD2:           //新版上传图片接口
                url = BBS_HOST + "appupload.php";
                break;
            // Built on BBS_APP_URL (api/app.php, not api/app/api.php), giving
            // "api/app.php?_act=uploadcheck".
            case UPLOADCHECK:       //上传的预解析
                url = BBS_APP_URL + "_act=uploadcheck";
                break;
            // NEW_THREAD sends api=new_thread to the BBS base, while POST_NEW sends the same name
            // to the WP base.
            case NEW_THREAD:        //发表新话题
                url = BBS_API_URL + "api=new_thread";
                break;
            case CHECK_NEW:         //检查消息接口
                url = BBS_API_URL + "api=check_new";
                break;
            case FORUM_FAV_DEL:     //收藏版块取消
                url = BBS_API_URL + "api=forum_fav_del";
                break;
            case FORUM_FAV_ADD:     //收藏论坛版块
                url = BBS_API_URL + "api=forum_fav_add";
                break;
            case FORUM_COLLECT_LIST://收藏论坛列表
                url = BBS_API_URL + "api=forum_fav_list";
                break;
            case FORUM_FAV_ADDLIST: // 获取热门论坛列表
                url = BBS_API_URL + "api=forum_fav_addlist";
                break;
            // The account base's "?_" prefix turns this into _act=changeEmail, and
            // CHANGE_PASSWORD, REGIST and LOGIN follow the same pattern.
            case CHANGE_EMAIL:      //换绑定邮箱
                url = ACCOUNT_API_URL + "act=changeEmail";
                break;
            case CHANGE_PASSWORD:   //修改密码
                url = ACCOUNT_API_URL + "act=changepwd";
                break;
            case GET_USERINFO:      //获取用户信息
                url = BBS_API_URL + "api=userinfo";
                break;
            case MSG_DELETE:        //删除指定的消息
                url = BBS_API_URL + "api=msg_delete";
                break;
            case NOTICE_LIST:       //论坛公告列表
                url = BBS_API_URL + "api=notice_list";
                break;
            case NOTICE_DETAIL:     //论坛公告详情
                url = BBS_API_URL + "api=notice_detail";
                break;
            case SIGN_LOG:          //查询签到
                url = BBS_API_URL + "api=signlog";
                break;
            case SIGN:              //签到
                url = BBS_API_URL + "api=signadd";
                break;
            case FIND_PASSWORD:     //找回密码
                url = BBS_API_URL + "api=lost_password";
                break;
            // From here through NEWS_COMMENT_APPROVE the URL is a path under WP_API_HOST, such as
            // "news/list", rather than api.php with a query.
            case PUSH_USERINFO:
                url = WP_API_HOST + "user/register";
                break;
            case PUSH_DEVICE_TOEKN:
                url = WP_API_HOST + "common/uploadDeviceAnd";
                break;
            case NEWS_FAVORITE:
                url = WP_API_HOST + "app/favorite";
                break;
            case NEWS:              //最新新闻
                url = WP_API_HOST + "news/list";
                break;
            case NEWS_DETAIL:       //新闻详情
                url = WP_API_HOST + "news/detail";
                break;
            case NEWS_COMMENT_LIST: //新闻评论
                url = WP_API_HOST + "news/comment/list";
                break;
            case NEWS_COMMENT_PUBLISH:
                url = WP_API_HOST + "news/comment/post"; //发表新闻评论
                break;
            case NEWS_COMMENT_REPLY:
                url = WP_API_HOST + "news/comment/reply"; //新闻评论管理的回复
                break;
            case NEWS_COMMENT_APPROVE:
                url = WP_API_HOST + "news/comment/approve"; //新闻评论管理的顶
                break;
            // FORUM_LIST sends api=forum_list to the BBS base, while SUBJECT_LIST sends the same
            // name to the WP base.
            case FORUM_LIST:
                url = BBS_API_URL + "api=forum_list";
                break;
            case THREAD_LIST:       //主题列表
                url = BBS_API_URL + "api=thread_list";
                break;
            case REGIST:            //用户注册
                url = ACCOUNT_API_URL + "act=register";
                break;
            // QUICK_LOGIN goes to the WP base with api=quick_login, whereas LOGIN uses the account
            // base's _act=login.
            case QUICK_LOGIN:
                url = WP_API_URL + "api=quick_login";
                break;
            case LOGIN:
                url = ACCOUNT_API_URL + "act=login";
                break;
            case CATEGORY:
                url = WP_API_URL + "api=category";
                break;
            case SUBJECT_LIST:
                url = WP_API_URL + "api=forum_list";
                break;
            case POST_NEW:
                url = WP_API_URL + "api=new_thread";
                break;
            case POST_REPLY:
                url = WP_API_URL + "api=reply_thread";
                break;
            case POST_EDIT_CONTEXT:
                url = WP_API_URL + "api=reply_edit_context";
                break;
            case POST_EDIT:     //编辑已有话题/回复
                url = WP_API_URL + "api=reply_edit";    
                break;
            case REQUEST_FRIEND_LIST:       // 等待验证的好友
                url = WP_API_URL + "api=friends_request";
                break;
            case FRIEND_LIST:               // 好友列表
                url = WP_API_URL + "api=friends";
                break;
            case ADD_FRIEND_AGREE:          // 接受对方的添加好友请求
                url = WP_API_URL + "api=friend_agree";
                break;
            case ADD_FRIEND:                // 添加好友
                url = WP_API_URL + "api=friend_add";
                break;
            case DELETE_FRIEND:             //删除指定的好友
                url = WP_API_URL + "api=friend_delete";
                break;
            // Message endpoints are split: the list, detail, send and delete calls go to the BBS
            // base, but MSG_REPLY uses the WP base.
            case SYSTEM_MSG_LIST:           //系统消息列表
                url = BBS_API_URL + "api=system_msg_list";
                break;
            case SYSTEM_MSG_DETAIL: //系统消息详情
                url = BBS_API_URL + "api=system_msg_detail";
                break;
            case PRIVATE_MSG_LIST:          //私信列表
                url = BBS_API_URL + "api=msg_list";
                break;
            case MSG_SEND:                  //逐条发送私信
                url = BBS_API_URL + "api=msg_send";
                break;
            case MSG_REPLY:                 //逐条发送回复消息
                url = WP_API_URL + "api=msg_reply";
                break;
            case PRIVATE_MSG_DETAIL:        //私信详情
                url = BBS_API_URL + "api=msg_detail";
                break;          
            // The favorite forum calls here use the WP base and category_fav names, while
            // FORUM_FAV_ADD and FORUM_FAV_DEL use forum_fav names on the BBS base.
            case FAVORITE_FORUM_GET:        // 收藏的论坛分类列表
                url = WP_API_URL + "api=category_fav_list";
                break;
            case FAVORITE_FORUM_DELETE:     // 删除收藏的论坛
                url = WP_API_URL + "api=category_fav_del";
                break;
            case FAVORITE_FORUM_CLEAR:      // 清空收藏的论坛
                url = WP_API_URL + "api=category_fav_clear";
                break;
            case FAVORITE_FORUM_CHECK:      //收藏的论坛的校验
                url = WP_API_URL + "api=check_category_fav";
                break;
            // FAVORITE_THREAD_GET is the only FAVORITE_THREAD_* case on the BBS base; the delete,
            // add, clear and check cases use the WP base.
            case FAVORITE_THREAD_GET:       // 获取收藏的话题
                url = BBS_API_URL + "api=thread_fav_list";
                break;
            case FAVORITE_THREAD_DELETE:    // 删除指定收藏的话题
                url = WP_API_URL + "api=thread_fav_del";
                break;
            case FAVORITE_THREAD_ADD:       // 添加收藏的话题 
                url = WP_API_URL + "api=thread_fav_add";
                break;
            case FAVORITE_THREAD_CLEAR:     // 清空收藏的话题 
                url = WP_API_URL + "api=thread_fav_clear";
                break;
            case FAVORITE_THREAD_CHECK:     //收藏的话题的校验
                url = WP_API_URL + "api=check_thread_fav";
                break;
            // UPLOAD_AVATAR goes to the BBS base and UPLOAD_IMAGE to the WP base, and neither
            // matches UPLOAD2's plain upload path.
            case UPLOAD_AVATAR:             //上传头像
                url = BBS_API_URL + "api=upload_avatar";
                break;
            case UPLOAD_IMAGE:              //上传图片接口
                url = WP_API_URL + "api=upload_image";
                break;
            case RECOMMEND_LIST:            // 推荐列表
                url = WP_API_URL + "api=recommend";
                break;
            case FAVORITE_FORUM_ADD:        // 添加收藏的论坛分类 
                url = WP_API_URL  + "api=category_fav_add";
                break;
            case FEEDBACK:                  //反馈信息接口
                url = WP_API_URL + "api=feedback";
                break;
            case COUNTRY_LIST:              //获取国家和地区列表
                url = WP_API_URL + "api=get_countries";
                break;
            case VERIFY_CODE:              //发送短信
                url = WP_API_URL + "api=veri_code";
                break;
            case USER_INFO:                //用户信息注册(判断转跳)
                url = WP_API_URL + "api=user_info";
                break;
            case BIND_PHONE:               //用户绑定电话
                url = WP_API_URL + "api=bind_phone";
                break;
            case THREAD_DETAIL:            //主题详情
                url = BBS_API_URL + "api=thread_detail";
                break;
            case RESET_PASSWORD:            //重置密码
                url = WP_API_URL + "api=reset_password";
                break;
            case VERI_ACCOUNT:              //验证码验证
                url = WP_API_URL + "api=veri_account";
                break;
            case THREAD_FAV_ADD_BATCH:      //批量收藏话题的接口
                url = WP_API_URL + "api=thread_fav_add_batch";
                break;
            // Sends category_fav_add_batch, the WP-side name family of FAVORITE_FORUM_ADD, rather
            // than the BBS forum_fav_add used by FORUM_FAV_ADD.
            case FORUM_FAV_ADD_BATCH:           //批量收藏论坛的接口
                url = WP_API_URL + "api=category_fav_add_batch";
                break;
            case MY_POST_LIST:                   //我发表的帖子
                url = WP_API_URL + "api=post_list";
                break;
            case MY_REPLY_POST_LIST:            //我回复的帖子
                url = WP_API_URL + "api=reply_list";
                break;
            // Served by the BBS base, unlike the neighbouring post, reply and notify lists on the
            // WP base.
            case SEARCH_CATEGORY:               //搜索
                url = BBS_API_URL + "api=search";
                break;
            case NOTIFY_LIST:               //推送消息
                url = WP_API_URL + "api=notify_list";
                break;
            case OFF_RECOMMEND:             //不感兴趣
                url = WP_API_URL + "api=off_recommend";
                break;
            case VIDEO_TRANSFER:            //视频中转服务器
                url = VIDEO_HOST;
                break;
            case IS_NEW_MSG:                //判断是否有新的私信
                url = WP_API_URL + "api=has_new_msg";
                break;
            case QQ_LOGIN:
                url = WP_API_URL + "api=login_app";
                break;
            case HAS_NEW_REPLY:
                url = WP_API_URL + "api=has_new_reply";
                break;
            // Uses the WP query base, whereas NEWS_FAVORITE_LIST and DELETE_NEWS_FAVORITE below
            // are paths under WP_API_HOST.
            case NEWS_COLLECTION:
                url = WP_API_URL + "api=news_collection";
                break;
            case NEWS_FAVORITE_LIST:        //收藏的新闻列表
                url = WP_API_HOST + "news/favorite/list";
                break;
            case DELETE_NEWS_FAVORITE:      //删除收藏的新闻
                url = WP_API_HOST + "news/favorite/delete";
                break;
            // Values without a case leave url as the initial "", and the caller receives that
            // rather than null. In the shown enum these values are PUSH_REGISTER, PUSH_LOGIN and
            // LOG_OUT.
            default:
                break;
        }
        return url;
    }

}
