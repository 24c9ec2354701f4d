/*
 * Turns layout tags and layout ids into data binding objects in two steps. getLayoutId looks up a
 * tag string such as "layout/activity_main_0" in the static LAYOUT_IDS table and returns an
 * R.layout id. getDataBinder switches on such an id and builds the binding class that belongs to
 * that layout around the given view. The table is filled once when the class initializes and is
 * only read after that, so both steps share it with no other setup or call order. An unknown tag
 * gives 0 and an unknown id gives null, and these are the only failure signals. The View[]
 * overload of getDataBinder and convertBrIdToString return null for every input.
 */
package android.databinding;

import android.view.View;

import com.velbelia.readingclub.R;

import java.util.HashMap;
import java.util.Map;

/**
 * What the data binding compiler would have generated for this app: the binding class of each
 * layout. Library 1.3.1's DataBindingUtil and ViewDataBinding look the bindings up here.
 */
class DataBinderMapper {

    /** Read by ViewDataBinding; the app's minimum SDK. */
    static final int TARGET_MIN_SDK = 19;

    /**
     * Keyed by the full tag string, so a match must be exact, including case:
     * "layout/activity_main_0" finds R.layout.activity_main, but "layout/activity_main" or
     * "layout/Activity_main_0" finds nothing. The values are boxed resource ids, and getLayoutId
     * unboxes them. The map is written only in the static block below, which the JVM runs to
     * completion before any other code can use the class. Later reads from several threads
     * therefore see the finished table even though HashMap has no locking of its own. Nothing in
     * this class writes to it after that.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // Every key has the same shape: the "layout/" prefix, the layout's resource name, then
        // "_0". In each line the name inside the key is the same as the R.layout field on the
        // right. Adding a layout therefore takes a line here and a matching case in getDataBinder.
        // A key without a case still returns an id, but getDataBinder gives null for that id. If
        // one key were put twice, HashMap would keep only the last value and drop the earlier one
        // without any warning.
        LAYOUT_IDS.put("layout/activity_about_us_0", R.layout.activity_about_us);
        // Worked lookup: getLayoutId("layout/activity_account_0") finds this entry and returns the
        // int held by R.layout.activity_account. Passed on to getDataBinder, that id hits the
        // activity_account case and yields a new BalanceRechargeBinding. The key text and the
        // binding class name share no words, so the only way to know which class a tag ends up in
        // is to follow the id from this table into the switch.
        LAYOUT_IDS.put("layout/activity_account_0", R.layout.activity_account);
        LAYOUT_IDS.put("layout/activity_ad_0", R.layout.activity_ad);
        LAYOUT_IDS.put("layout/activity_add_address_0", R.layout.activity_add_address);
        LAYOUT_IDS.put("layout/activity_address_commited_success_0", R.layout.activity_address_commited_success);
        LAYOUT_IDS.put("layout/activity_address_manegement_0", R.layout.activity_address_manegement);
        LAYOUT_IDS.put("layout/activity_apply_success_0", R.layout.activity_apply_success);
        LAYOUT_IDS.put("layout/activity_artical_details_0", R.layout.activity_artical_details);
        LAYOUT_IDS.put("layout/activity_article_comments_0", R.layout.activity_article_comments);
        LAYOUT_IDS.put("layout/activity_become_club_member_0", R.layout.activity_become_club_member);
        LAYOUT_IDS.put("layout/activity_become_exp_leader_0", R.layout.activity_become_exp_leader);
        LAYOUT_IDS.put("layout/activity_become_leader_0", R.layout.activity_become_leader);
        LAYOUT_IDS.put("layout/activity_become_member_success_0", R.layout.activity_become_member_success);
        LAYOUT_IDS.put("layout/activity_book_browse_0", R.layout.activity_book_browse);
        // Long resource names are stored whole in the key, with no shortening. The tag
        // "layout/activity_book_browser_video_full_screen_0" must arrive exactly like this, and
        // getDataBinder then builds a VideoPlayerBinding2 for it. A tag cut down to
        // "layout/activity_book_browser_video_0" is a different string, so it returns 0.
        LAYOUT_IDS.put("layout/activity_book_browser_video_full_screen_0", R.layout.activity_book_browser_video_full_screen);
        LAYOUT_IDS.put("layout/activity_book_buy_0", R.layout.activity_book_buy);
        LAYOUT_IDS.put("layout/activity_book_classify_recommend_0", R.layout.activity_book_classify_recommend);
        LAYOUT_IDS.put("layout/activity_book_download_0", R.layout.activity_book_download);
        LAYOUT_IDS.put("layout/activity_book_experience_0", R.layout.activity_book_experience);
        LAYOUT_IDS.put("layout/activity_book_list_0", R.layout.activity_book_list);
        LAYOUT_IDS.put("layout/activity_book_play_list_0", R.layout.activity_book_play_list);
        LAYOUT_IDS.put("layout/activity_boss_invite_0", R.layout.activity_boss_invite);
        LAYOUT_IDS.put("layout/activity_card_details_0", R.layout.activity_card_details);
        LAYOUT_IDS.put("layout/activity_cash_0", R.layout.activity_cash);
        LAYOUT_IDS.put("layout/activity_cash_configure_0", R.layout.activity_cash_configure);
        LAYOUT_IDS.put("layout/activity_cash_success_0", R.layout.activity_cash_success);
        LAYOUT_IDS.put("layout/activity_change_email_0", R.layout.activity_change_email);
        LAYOUT_IDS.put("layout/activity_change_nick_name_0", R.layout.activity_change_nick_name);
        LAYOUT_IDS.put("layout/activity_change_password_0", R.layout.activity_change_password);
        LAYOUT_IDS.put("layout/activity_change_phone_0", R.layout.activity_change_phone);
        LAYOUT_IDS.put("layout/activity_charge_0", R.layout.activity_charge);
        LAYOUT_IDS.put("layout/activity_class_audio_0", R.layout.activity_class_audio);
        LAYOUT_IDS.put("layout/activity_class_details_0", R.layout.activity_class_details);
        LAYOUT_IDS.put("layout/activity_class_subscribe_0", R.layout.activity_class_subscribe);
        LAYOUT_IDS.put("layout/activity_comment_0", R.layout.activity_comment);
        LAYOUT_IDS.put("layout/activity_comment_detail_0", R.layout.activity_comment_detail);
        LAYOUT_IDS.put("layout/activity_course_browser_video_0", R.layout.activity_course_browser_video);
        LAYOUT_IDS.put("layout/activity_course_list_0", R.layout.activity_course_list);
        LAYOUT_IDS.put("layout/activity_create_group_chat_0", R.layout.activity_create_group_chat);
        LAYOUT_IDS.put("layout/activity_deal_recored_0", R.layout.activity_deal_recored);
        LAYOUT_IDS.put("layout/activity_exclusive_audio_0", R.layout.activity_exclusive_audio);
        LAYOUT_IDS.put("layout/activity_exclusive_video_0", R.layout.activity_exclusive_video);
        LAYOUT_IDS.put("layout/activity_express_record_0", R.layout.activity_express_record);
        LAYOUT_IDS.put("layout/activity_feedback_0", R.layout.activity_feedback);
        LAYOUT_IDS.put("layout/activity_find_search_0", R.layout.activity_find_search);
        LAYOUT_IDS.put("layout/activity_find_search_result_0", R.layout.activity_find_search_result);
        LAYOUT_IDS.put("layout/activity_fixed_account_0", R.layout.activity_fixed_account);
        LAYOUT_IDS.put("layout/activity_fixed_club_member_0", R.layout.activity_fixed_club_member);
        LAYOUT_IDS.put("layout/activity_gain_record_0", R.layout.activity_gain_record);
        LAYOUT_IDS.put("layout/activity_get_mission_medal_0", R.layout.activity_get_mission_medal);
        LAYOUT_IDS.put("layout/activity_good_details_0", R.layout.activity_good_details);
        LAYOUT_IDS.put("layout/activity_growth_mission_0", R.layout.activity_growth_mission);
        LAYOUT_IDS.put("layout/activity_help_0", R.layout.activity_help);
        LAYOUT_IDS.put("layout/activity_history_message_0", R.layout.activity_history_message);
        LAYOUT_IDS.put("layout/activity_invite_freind_0", R.layout.activity_invite_freind);
        LAYOUT_IDS.put("layout/activity_knowledge_market_0", R.layout.activity_knowledge_market);
        LAYOUT_IDS.put("layout/activity_knowledge_market_class_list_0", R.layout.activity_knowledge_market_class_list);
        LAYOUT_IDS.put("layout/activity_leader_remmain_days_0", R.layout.activity_leader_remmain_days);
        // Worked lookup: getLayoutId("layout/activity_main_0") returns R.layout.activity_main.
        // Passing that id to getDataBinder reaches its case and gives a new PlayerTabsBinding
        // wrapped around the given view. Each call builds a new binding, even for a tag that was
        // looked up before.
        LAYOUT_IDS.put("layout/activity_main_0", R.layout.activity_main);
        LAYOUT_IDS.put("layout/activity_material_record_0", R.layout.activity_material_record);
        LAYOUT_IDS.put("layout/activity_material_wallet_0", R.layout.activity_material_wallet);
        LAYOUT_IDS.put("layout/activity_member_cards_0", R.layout.activity_member_cards);
        LAYOUT_IDS.put("layout/activity_member_remain_days_0", R.layout.activity_member_remain_days);
        LAYOUT_IDS.put("layout/activity_message_0", R.layout.activity_message);
        LAYOUT_IDS.put("layout/activity_my_boss_0", R.layout.activity_my_boss);
        LAYOUT_IDS.put("layout/activity_my_constant_0", R.layout.activity_my_constant);
        LAYOUT_IDS.put("layout/activity_my_coupon_0", R.layout.activity_my_coupon);
        LAYOUT_IDS.put("layout/activity_my_exclusive_0", R.layout.activity_my_exclusive);
        LAYOUT_IDS.put("layout/activity_my_gain_0", R.layout.activity_my_gain);
        LAYOUT_IDS.put("layout/activity_my_gift_package_0", R.layout.activity_my_gift_package);
        LAYOUT_IDS.put("layout/activity_my_growth_0", R.layout.activity_my_growth);
        LAYOUT_IDS.put("layout/activity_my_orders_0", R.layout.activity_my_orders);
        LAYOUT_IDS.put("layout/activity_my_points_0", R.layout.activity_my_points);
        LAYOUT_IDS.put("layout/activity_my_team_0", R.layout.activity_my_team);
        LAYOUT_IDS.put("layout/activity_offline_0", R.layout.activity_offline);
        LAYOUT_IDS.put("layout/activity_offline_detail_0", R.layout.activity_offline_detail);
        LAYOUT_IDS.put("layout/activity_order_detail_0", R.layout.activity_order_detail);
        LAYOUT_IDS.put("layout/activity_order_info_configure_0", R.layout.activity_order_info_configure);
        LAYOUT_IDS.put("layout/activity_order_info_multi_item_configure_0", R.layout.activity_order_info_multi_item_configure);
        LAYOUT_IDS.put("layout/activity_pack_0", R.layout.activity_pack);
        LAYOUT_IDS.put("layout/activity_personal_test_0", R.layout.activity_personal_test);
        LAYOUT_IDS.put("layout/activity_points_mall_0", R.layout.activity_points_mall);
        LAYOUT_IDS.put("layout/activity_real_gift_detail_0", R.layout.activity_real_gift_detail);
        LAYOUT_IDS.put("layout/activity_safe_manager_0", R.layout.activity_safe_manager);
        LAYOUT_IDS.put("layout/activity_setting_0", R.layout.activity_setting);
        LAYOUT_IDS.put("layout/activity_sign_detail_0", R.layout.activity_sign_detail);
        LAYOUT_IDS.put("layout/activity_sign_in_0", R.layout.activity_sign_in);
        LAYOUT_IDS.put("layout/activity_test_detail_0", R.layout.activity_test_detail);
        LAYOUT_IDS.put("layout/activity_user_center_0", R.layout.activity_user_center);
        LAYOUT_IDS.put("layout/activity_welcome_0", R.layout.activity_welcome);
        // The baselib_ entries, and the modlogin_ entries further down, are keyed in this same
        // table and use ids from the same R class that the imports bring in. One map therefore
        // serves layouts whose binding classes live in other packages. getDataBinder builds those
        // bindings from com.velbelia.baselibrary.databinding and
        // com.velbelia.modlogin.databinding, while the lookup here works the same way for every
        // prefix.
        LAYOUT_IDS.put("layout/baselib_activity_web_view_0", R.layout.baselib_activity_web_view);
        LAYOUT_IDS.put("layout/baselib_include_title_bar_0", R.layout.baselib_include_title_bar);
        LAYOUT_IDS.put("layout/baselib_include_title_bar_shadow_0", R.layout.baselib_include_title_bar_shadow);
        LAYOUT_IDS.put("layout/baselib_include_title_bar_style1_0", R.layout.baselib_include_title_bar_style1);
        // The entries are listed in alphabetical order of resource name, from activity_ through
        // baselib_, dialog_, fragment_, item_, layout_, modlogin_, modpersonal_ and popup_ to
        // view_. HashMap ignores insertion order, so this order changes no lookup. It does keep
        // line i of this block lined up with case i of getDataBinder, which makes a layout added
        // to only one of the two easy to spot.
        LAYOUT_IDS.put("layout/dialog_app_update_0", R.layout.dialog_app_update);
        LAYOUT_IDS.put("layout/dialog_audio_play_list_0", R.layout.dialog_audio_play_list);
        LAYOUT_IDS.put("layout/dialog_audio_play_timing_0", R.layout.dialog_audio_play_timing);
        LAYOUT_IDS.put("layout/dialog_book_download_remind_0", R.layout.dialog_book_download_remind);
        LAYOUT_IDS.put("layout/dialog_book_poster_0", R.layout.dialog_book_poster);
        LAYOUT_IDS.put("layout/dialog_delete_current_book_0", R.layout.dialog_delete_current_book);
        LAYOUT_IDS.put("layout/dialog_delete_remind_0", R.layout.dialog_delete_remind);
        LAYOUT_IDS.put("layout/dialog_play_list_function_0", R.layout.dialog_play_list_function);
        LAYOUT_IDS.put("layout/dialog_remind_user_bind_phone_0", R.layout.dialog_remind_user_bind_phone);
        LAYOUT_IDS.put("layout/dialog_share_0", R.layout.dialog_share);
        LAYOUT_IDS.put("layout/dialog_share_growth_0", R.layout.dialog_share_growth);
        LAYOUT_IDS.put("layout/dialog_share_img_0", R.layout.dialog_share_img);
        LAYOUT_IDS.put("layout/dialog_share_mission_growth_0", R.layout.dialog_share_mission_growth);
        // Worked lookup for a fragment layout: "layout/fragment_read_0" maps to
        // R.layout.fragment_read, and getDataBinder builds a ReadContentBinding for it. Fragment,
        // activity, dialog and item layouts are all handled by the same table and the same switch.
        // Neither lookup treats one kind of layout differently from another.
        LAYOUT_IDS.put("layout/fragment_book_browser_audio_0", R.layout.fragment_book_browser_audio);
        LAYOUT_IDS.put("layout/fragment_book_browser_text_0", R.layout.fragment_book_browser_text);
        LAYOUT_IDS.put("layout/fragment_book_browser_video_0", R.layout.fragment_book_browser_video);
        LAYOUT_IDS.put("layout/fragment_book_download_0", R.layout.fragment_book_download);
        LAYOUT_IDS.put("layout/fragment_book_history_0", R.layout.fragment_book_history);
        LAYOUT_IDS.put("layout/fragment_book_list_0", R.layout.fragment_book_list);
        LAYOUT_IDS.put("layout/fragment_course_list_0", R.layout.fragment_course_list);
        LAYOUT_IDS.put("layout/fragment_find_0", R.layout.fragment_find);
        LAYOUT_IDS.put("layout/fragment_find_content_0", R.layout.fragment_find_content);
        LAYOUT_IDS.put("layout/fragment_mall_cart_0", R.layout.fragment_mall_cart);
        LAYOUT_IDS.put("layout/fragment_mall_mine_0", R.layout.fragment_mall_mine);
        LAYOUT_IDS.put("layout/fragment_material_mine_0", R.layout.fragment_material_mine);
        LAYOUT_IDS.put("layout/fragment_mine_0", R.layout.fragment_mine);
        LAYOUT_IDS.put("layout/fragment_misson_growth_0", R.layout.fragment_misson_growth);
        LAYOUT_IDS.put("layout/fragment_my_order_0", R.layout.fragment_my_order);
        LAYOUT_IDS.put("layout/fragment_personal_growth_0", R.layout.fragment_personal_growth);
        LAYOUT_IDS.put("layout/fragment_points_mall_main_page_0", R.layout.fragment_points_mall_main_page);
        LAYOUT_IDS.put("layout/fragment_read_0", R.layout.fragment_read);
        LAYOUT_IDS.put("layout/fragment_team_0", R.layout.fragment_team);
        LAYOUT_IDS.put("layout/fragment_used_card_0", R.layout.fragment_used_card);
        // The item_ block runs to item_text_view and is the largest group, with 74 entries. Each
        // item layout is resolved through the same single tag lookup as a full screen. For
        // example, "layout/item_address_0" gives R.layout.item_address, and getDataBinder then
        // returns a new AddressItemBinding.
        LAYOUT_IDS.put("layout/item_address_0", R.layout.item_address);
        LAYOUT_IDS.put("layout/item_article_comments_0", R.layout.item_article_comments);
        LAYOUT_IDS.put("layout/item_audio_downloading_0", R.layout.item_audio_downloading);
        LAYOUT_IDS.put("layout/item_audio_play_list_0", R.layout.item_audio_play_list);
        LAYOUT_IDS.put("layout/item_audio_play_timing_0", R.layout.item_audio_play_timing);
        LAYOUT_IDS.put("layout/item_book_classify_0", R.layout.item_book_classify);
        LAYOUT_IDS.put("layout/item_book_download_0", R.layout.item_book_download);
        LAYOUT_IDS.put("layout/item_book_downloading_0", R.layout.item_book_downloading);
        LAYOUT_IDS.put("layout/item_book_history_0", R.layout.item_book_history);
        LAYOUT_IDS.put("layout/item_card_list_0", R.layout.item_card_list);
        LAYOUT_IDS.put("layout/item_cart_0", R.layout.item_cart);
        LAYOUT_IDS.put("layout/item_choices_0", R.layout.item_choices);
        LAYOUT_IDS.put("layout/item_class_program_history_0", R.layout.item_class_program_history);
        LAYOUT_IDS.put("layout/item_class_program_info_0", R.layout.item_class_program_info);
        LAYOUT_IDS.put("layout/item_classify_recommend_book_list_0", R.layout.item_classify_recommend_book_list);
        LAYOUT_IDS.put("layout/item_coin_plan_list_0", R.layout.item_coin_plan_list);
        LAYOUT_IDS.put("layout/item_comment_0", R.layout.item_comment);
        LAYOUT_IDS.put("layout/item_comments_second_0", R.layout.item_comments_second);
        LAYOUT_IDS.put("layout/item_constant_info_0", R.layout.item_constant_info);
        LAYOUT_IDS.put("layout/item_constant_point_0", R.layout.item_constant_point);
        LAYOUT_IDS.put("layout/item_constant_sortkey_0", R.layout.item_constant_sortkey);
        LAYOUT_IDS.put("layout/item_deal_record_0", R.layout.item_deal_record);
        LAYOUT_IDS.put("layout/item_express_0", R.layout.item_express);
        LAYOUT_IDS.put("layout/item_find_content_0", R.layout.item_find_content);
        LAYOUT_IDS.put("layout/item_good_banner_0", R.layout.item_good_banner);
        LAYOUT_IDS.put("layout/item_good_choice_0", R.layout.item_good_choice);
        LAYOUT_IDS.put("layout/item_good_choose_0", R.layout.item_good_choose);
        LAYOUT_IDS.put("layout/item_good_comment_0", R.layout.item_good_comment);
        LAYOUT_IDS.put("layout/item_good_configure_0", R.layout.item_good_configure);
        LAYOUT_IDS.put("layout/item_good_detail_0", R.layout.item_good_detail);
        LAYOUT_IDS.put("layout/item_good_price_info_0", R.layout.item_good_price_info);
        LAYOUT_IDS.put("layout/item_good_service_0", R.layout.item_good_service);
        LAYOUT_IDS.put("layout/item_history_message_0", R.layout.item_history_message);
        LAYOUT_IDS.put("layout/item_knowledge_class_list_0", R.layout.item_knowledge_class_list);
        LAYOUT_IDS.put("layout/item_knowledge_class_tag_0", R.layout.item_knowledge_class_tag);
        LAYOUT_IDS.put("layout/item_knowledge_mark_class_0", R.layout.item_knowledge_mark_class);
        LAYOUT_IDS.put("layout/item_knowledge_market_banner_0", R.layout.item_knowledge_market_banner);
        LAYOUT_IDS.put("layout/item_material_0", R.layout.item_material);
        LAYOUT_IDS.put("layout/item_member_plan_list_0", R.layout.item_member_plan_list);
        LAYOUT_IDS.put("layout/item_message_0", R.layout.item_message);
        LAYOUT_IDS.put("layout/item_mission_growth_0", R.layout.item_mission_growth);
        LAYOUT_IDS.put("layout/item_my_collection_article_0", R.layout.item_my_collection_article);
        LAYOUT_IDS.put("layout/item_my_collection_book_0", R.layout.item_my_collection_book);
        LAYOUT_IDS.put("layout/item_my_collection_program_0", R.layout.item_my_collection_program);
        LAYOUT_IDS.put("layout/item_my_coupon_0", R.layout.item_my_coupon);
        LAYOUT_IDS.put("layout/item_my_exclusive_0", R.layout.item_my_exclusive);
        LAYOUT_IDS.put("layout/item_my_git_package_0", R.layout.item_my_git_package);
        LAYOUT_IDS.put("layout/item_my_goods_package_0", R.layout.item_my_goods_package);
        LAYOUT_IDS.put("layout/item_my_order_0", R.layout.item_my_order);
        LAYOUT_IDS.put("layout/item_offline_activity_list_0", R.layout.item_offline_activity_list);
        LAYOUT_IDS.put("layout/item_order_detail_good_0", R.layout.item_order_detail_good);
        LAYOUT_IDS.put("layout/item_order_list_0", R.layout.item_order_list);
        LAYOUT_IDS.put("layout/item_pack_0", R.layout.item_pack);
        LAYOUT_IDS.put("layout/item_personal_test_0", R.layout.item_personal_test);
        LAYOUT_IDS.put("layout/item_pinglun_0", R.layout.item_pinglun);
        LAYOUT_IDS.put("layout/item_pionts_mall_good_list_0", R.layout.item_pionts_mall_good_list);
        LAYOUT_IDS.put("layout/item_play_list_timing_0", R.layout.item_play_list_timing);
        LAYOUT_IDS.put("layout/item_points_list_0", R.layout.item_points_list);
        LAYOUT_IDS.put("layout/item_points_list_pack_0", R.layout.item_points_list_pack);
        LAYOUT_IDS.put("layout/item_read_banner_0", R.layout.item_read_banner);
        LAYOUT_IDS.put("layout/item_read_book_experience_zone_0", R.layout.item_read_book_experience_zone);
        LAYOUT_IDS.put("layout/item_read_book_new_recent_0", R.layout.item_read_book_new_recent);
        LAYOUT_IDS.put("layout/item_read_card_0", R.layout.item_read_card);
        LAYOUT_IDS.put("layout/item_read_classify1_container_0", R.layout.item_read_classify1_container);
        LAYOUT_IDS.put("layout/item_read_classify3_container_0", R.layout.item_read_classify3_container);
        LAYOUT_IDS.put("layout/item_search_book_list_0", R.layout.item_search_book_list);
        LAYOUT_IDS.put("layout/item_search_content_0", R.layout.item_search_content);
        LAYOUT_IDS.put("layout/item_search_course_0", R.layout.item_search_course);
        LAYOUT_IDS.put("layout/item_search_tag_0", R.layout.item_search_tag);
        LAYOUT_IDS.put("layout/item_share_dialog_0", R.layout.item_share_dialog);
        LAYOUT_IDS.put("layout/item_sign_list_0", R.layout.item_sign_list);
        LAYOUT_IDS.put("layout/item_team_0", R.layout.item_team);
        LAYOUT_IDS.put("layout/item_text_list_0", R.layout.item_text_list);
        LAYOUT_IDS.put("layout/item_text_view_0", R.layout.item_text_view);
        // The layout_ entries follow the same key shape even though their resource names also
        // start with "layout_". The key therefore contains "layout/" followed by "layout_", as in
        // "layout/layout_book_classify_0". Stripping either part breaks the exact match and makes
        // getLayoutId return 0.
        LAYOUT_IDS.put("layout/layout_book_classify_0", R.layout.layout_book_classify);
        LAYOUT_IDS.put("layout/layout_class_content_introduction_0", R.layout.layout_class_content_introduction);
        LAYOUT_IDS.put("layout/layout_class_program_list_0", R.layout.layout_class_program_list);
        LAYOUT_IDS.put("layout/layout_comments_hot_0", R.layout.layout_comments_hot);
        LAYOUT_IDS.put("layout/layout_comments_new_0", R.layout.layout_comments_new);
        LAYOUT_IDS.put("layout/layout_download_empty_0", R.layout.layout_download_empty);
        LAYOUT_IDS.put("layout/layout_general_bottom_0", R.layout.layout_general_bottom);
        LAYOUT_IDS.put("layout/layout_read_book_simple_info_0", R.layout.layout_read_book_simple_info);
        LAYOUT_IDS.put("layout/layout_read_classify1_0", R.layout.layout_read_classify1);
        LAYOUT_IDS.put("layout/layout_read_classify3_0", R.layout.layout_read_classify3);
        LAYOUT_IDS.put("layout/layout_search_history_0", R.layout.layout_search_history);
        LAYOUT_IDS.put("layout/layout_search_hot_0", R.layout.layout_search_hot);
        LAYOUT_IDS.put("layout/layout_title_find_read_0", R.layout.layout_title_find_read);
        // Worked lookup across packages: "layout/modlogin_activity_login_0" returns
        // R.layout.modlogin_activity_login. getDataBinder then builds
        // com.velbelia.modlogin.databinding.PasswordLoginBinding, not a class from the readingclub
        // binding package. A layout's prefix and the package of its binding are matched only
        // through the switch.
        LAYOUT_IDS.put("layout/modlogin_activity_bind_wechat_0", R.layout.modlogin_activity_bind_wechat);
        LAYOUT_IDS.put("layout/modlogin_activity_forget_pass_0", R.layout.modlogin_activity_forget_pass);
        LAYOUT_IDS.put("layout/modlogin_activity_login_0", R.layout.modlogin_activity_login);
        LAYOUT_IDS.put("layout/modlogin_activity_register_0", R.layout.modlogin_activity_register);
        LAYOUT_IDS.put("layout/modlogin_activity_sms_login_0", R.layout.modlogin_activity_sms_login);
        // modpersonal_item_multi_pic has its own prefix, but its binding in getDataBinder is
        // ImageClickBinding from com.velbelia.readingclub.binding. A layout's prefix does not
        // decide which package its binding comes from, and only the case label does.
        LAYOUT_IDS.put("layout/modpersonal_item_multi_pic_0", R.layout.modpersonal_item_multi_pic);
        LAYOUT_IDS.put("layout/popup_sort_class_list_0", R.layout.popup_sort_class_list);
        // Last of the 222 entries in the static block. getDataBinder has 222 cases in the same
        // order, which keeps every id this table can return resolvable there. After this line the
        // map is never changed.
        LAYOUT_IDS.put("layout/view_guide_4_0", R.layout.view_guide_4);
    }

    /**
     * Gets its result with a single switch on layoutId. Each matching case calls a binding
     * constructor with the bindingComponent and view it was given and returns that new object at
     * once. Nothing is cached, so two calls with the same arguments give two separate bindings.
     * The method does not look at bindingComponent or view itself; whatever the caller passes,
     * null included, goes straight to the chosen constructor. The return type is the
     * ViewDataBinding base class, so a caller that needs a concrete binding has to cast it.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Java requires every case label to be a compile-time constant and rejects a switch with
        // two equal labels. Two R.layout fields with the same value could therefore not both
        // appear here, and the R.layout fields used must be constant in this module's R class.
        // Because they are constants, their values are copied into this class when it is compiled,
        // so the ids it matches are fixed then, not read from R at run time.
        switch (layoutId) {
            // Worked match: with layoutId equal to R.layout.activity_about_us, control jumps
            // straight to this case and returns a new WebContentBinding(bindingComponent, view).
            // No other case is tested after a match, because each case ends in return and can
            // never fall through into the next one.
            case R.layout.activity_about_us:
                return new com.velbelia.readingclub.binding.WebContentBinding(bindingComponent, view);
            case R.layout.activity_account:
                return new com.velbelia.readingclub.binding.BalanceRechargeBinding(bindingComponent, view);
            case R.layout.activity_ad:
                return new com.velbelia.readingclub.binding.SplashAdBinding(bindingComponent, view);
            case R.layout.activity_add_address:
                return new com.velbelia.readingclub.binding.AddAddressBinding(bindingComponent, view);
            case R.layout.activity_address_commited_success:
                return new com.velbelia.readingclub.binding.TitleTextBinding(bindingComponent, view);
            case R.layout.activity_address_manegement:
                return new com.velbelia.readingclub.binding.AddressListBinding(bindingComponent, view);
            case R.layout.activity_apply_success:
                return new com.velbelia.readingclub.binding.TitleBarButtonBinding(bindingComponent, view);
            // ArticleDetailBinding2 here and ArticleDetailBinding for activity_offline_detail are
            // two different classes, each tied to one layout. Changing one of them does not affect
            // the layout served by the other. The same holds for every other pair of names that
            // differ only in a trailing number, such as PayResultBinding and PayResultBinding2.
            case R.layout.activity_artical_details:
                return new com.velbelia.readingclub.binding.ArticleDetailBinding2(bindingComponent, view);
            case R.layout.activity_article_comments:
                return new com.velbelia.readingclub.binding.ArticleCommentsBinding(bindingComponent, view);
            case R.layout.activity_become_club_member:
                return new com.velbelia.readingclub.binding.PayResultBinding(bindingComponent, view);
            case R.layout.activity_become_exp_leader:
                return new com.velbelia.readingclub.binding.OrderFormBinding(bindingComponent, view);
            case R.layout.activity_become_leader:
                return new com.velbelia.readingclub.binding.PayResultBinding2(bindingComponent, view);
            case R.layout.activity_become_member_success:
                return new com.velbelia.readingclub.binding.AddressEditBinding2(bindingComponent, view);
            case R.layout.activity_book_browse:
                return new com.velbelia.readingclub.binding.BookTabsBinding(bindingComponent, view);
            case R.layout.activity_book_browser_video_full_screen:
                return new com.velbelia.readingclub.binding.VideoPlayerBinding2(bindingComponent, view);
            case R.layout.activity_book_buy:
                return new com.velbelia.readingclub.binding.BookDetailsBinding(bindingComponent, view);
            case R.layout.activity_book_classify_recommend:
                return new com.velbelia.readingclub.binding.PlayListBinding(bindingComponent, view);
            case R.layout.activity_book_download:
                return new com.velbelia.readingclub.binding.TabbedContentBinding(bindingComponent, view);
            case R.layout.activity_book_experience:
                return new com.velbelia.readingclub.binding.ExperienceListBinding(bindingComponent, view);
            case R.layout.activity_book_list:
                return new com.velbelia.readingclub.binding.ClassifyTabsBinding(bindingComponent, view);
            case R.layout.activity_book_play_list:
                return new com.velbelia.readingclub.binding.BookPlayListBinding(bindingComponent, view);
            case R.layout.activity_boss_invite:
                return new com.velbelia.readingclub.binding.VerifyCodeBinding(bindingComponent, view);
            case R.layout.activity_card_details:
                return new com.velbelia.readingclub.binding.ActivityCardDetailsBinding(bindingComponent, view);
            case R.layout.activity_cash:
                return new com.velbelia.readingclub.binding.CashBinding(bindingComponent, view);
            case R.layout.activity_cash_configure:
                return new com.velbelia.readingclub.binding.CashConfigureBinding(bindingComponent, view);
            case R.layout.activity_cash_success:
                return new com.velbelia.readingclub.binding.CashSuccessBinding(bindingComponent, view);
            case R.layout.activity_change_email:
                return new com.velbelia.readingclub.binding.NickNameBinding(bindingComponent, view);
            case R.layout.activity_change_nick_name:
                return new com.velbelia.readingclub.binding.NickNameEditBinding(bindingComponent, view);
            // This RegisterBinding comes from com.velbelia.readingclub.binding. The
            // modlogin_activity_register case builds
            // com.velbelia.modlogin.databinding.RegisterBinding, which has the same simple name.
            // Only the fully qualified names keep the two apart in this one method, since
            // importing both is not allowed in Java.
            case R.layout.activity_change_password:
                return new com.velbelia.readingclub.binding.RegisterBinding(bindingComponent, view);
            case R.layout.activity_change_phone:
                return new com.velbelia.readingclub.binding.PhoneCodeBinding(bindingComponent, view);
            case R.layout.activity_charge:
                return new com.velbelia.readingclub.binding.UserCenterBinding(bindingComponent, view);
            case R.layout.activity_class_audio:
                return new com.velbelia.readingclub.binding.AudioPlayerBinding(bindingComponent, view);
            case R.layout.activity_class_details:
                return new com.velbelia.readingclub.binding.CourseDetailBinding(bindingComponent, view);
            case R.layout.activity_class_subscribe:
                return new com.velbelia.readingclub.binding.ClassPayBinding(bindingComponent, view);
            case R.layout.activity_comment:
                return new com.velbelia.readingclub.binding.RecyclerPageBinding(bindingComponent, view);
            case R.layout.activity_comment_detail:
                return new com.velbelia.readingclub.binding.DownloadListBinding(bindingComponent, view);
            case R.layout.activity_course_browser_video:
                return new com.velbelia.readingclub.binding.VideoPlayerBinding(bindingComponent, view);
            case R.layout.activity_course_list:
                return new com.velbelia.readingclub.binding.ClassifyTabBinding(bindingComponent, view);
            case R.layout.activity_create_group_chat:
                return new com.velbelia.readingclub.binding.TeamChatBinding(bindingComponent, view);
            case R.layout.activity_deal_recored:
                return new com.velbelia.readingclub.binding.NoRecordBinding(bindingComponent, view);
            case R.layout.activity_exclusive_audio:
                return new com.velbelia.readingclub.binding.AudioPlayerBinding2(bindingComponent, view);
            case R.layout.activity_exclusive_video:
                return new com.velbelia.readingclub.binding.CourseDetailsBinding(bindingComponent, view);
            case R.layout.activity_express_record:
                return new com.velbelia.readingclub.binding.ChapterListBinding(bindingComponent, view);
            case R.layout.activity_feedback:
                return new com.velbelia.readingclub.binding.FeedbackBinding(bindingComponent, view);
            case R.layout.activity_find_search:
                return new com.velbelia.readingclub.binding.SearchBinding(bindingComponent, view);
            case R.layout.activity_find_search_result:
                return new com.velbelia.readingclub.binding.SearchResultBinding(bindingComponent, view);
            case R.layout.activity_fixed_account:
                return new com.velbelia.readingclub.binding.BalanceBinding(bindingComponent, view);
            case R.layout.activity_fixed_club_member:
                return new com.velbelia.readingclub.binding.PayBinding(bindingComponent, view);
            case R.layout.activity_gain_record:
                return new com.velbelia.readingclub.binding.TitleBarRecyclerBinding(bindingComponent, view);
            case R.layout.activity_get_mission_medal:
                return new com.velbelia.readingclub.binding.TitleBarWebButtonBinding(bindingComponent, view);
            case R.layout.activity_good_details:
                return new com.velbelia.readingclub.binding.GoodDetailBinding(bindingComponent, view);
            case R.layout.activity_growth_mission:
                return new com.velbelia.readingclub.binding.RedRemainWebBinding(bindingComponent, view);
            case R.layout.activity_help:
                return new com.velbelia.readingclub.binding.HelpWebBinding(bindingComponent, view);
            case R.layout.activity_history_message:
                return new com.velbelia.readingclub.binding.MessageListBinding(bindingComponent, view);
            case R.layout.activity_invite_freind:
                return new com.velbelia.readingclub.binding.GalleryDetailBinding(bindingComponent, view);
            case R.layout.activity_knowledge_market:
                return new com.velbelia.readingclub.binding.ClassContentBinding(bindingComponent, view);
            case R.layout.activity_knowledge_market_class_list:
                return new com.velbelia.readingclub.binding.ClassListBinding(bindingComponent, view);
            case R.layout.activity_leader_remmain_days:
                return new com.velbelia.readingclub.binding.ChargeLeaderWebBinding(bindingComponent, view);
            // Worked match from the lookup table: R.layout.activity_main, the id returned for
            // "layout/activity_main_0", reaches this case and gives a new PlayerTabsBinding around
            // the view. Calling the method again with the same view builds a second instance.
            // Tying a binding to its view more than once is left to the caller.
            case R.layout.activity_main:
                return new com.velbelia.readingclub.binding.PlayerTabsBinding(bindingComponent, view);
            case R.layout.activity_material_record:
                return new com.velbelia.readingclub.binding.XRecyclerBinding(bindingComponent, view);
            case R.layout.activity_material_wallet:
                return new com.velbelia.readingclub.binding.WebViewBinding(bindingComponent, view);
            case R.layout.activity_member_cards:
                return new com.velbelia.readingclub.binding.TabViewPagerBinding(bindingComponent, view);
            case R.layout.activity_member_remain_days:
                return new com.velbelia.readingclub.binding.OrderDetailBinding(bindingComponent, view);
            case R.layout.activity_message:
                return new com.velbelia.readingclub.binding.EmptyRecordListBinding(bindingComponent, view);
            case R.layout.activity_my_boss:
                return new com.velbelia.readingclub.binding.UserCardBinding(bindingComponent, view);
            case R.layout.activity_my_constant:
                return new com.velbelia.readingclub.binding.SelectAllBinding(bindingComponent, view);
            case R.layout.activity_my_coupon:
                return new com.velbelia.readingclub.binding.DownloadFragmentBinding(bindingComponent, view);
            case R.layout.activity_my_exclusive:
                return new com.velbelia.readingclub.binding.DownloadActivityBinding(bindingComponent, view);
            case R.layout.activity_my_gain:
                return new com.velbelia.readingclub.binding.GainDetailBinding(bindingComponent, view);
            case R.layout.activity_my_gift_package:
                return new com.velbelia.readingclub.binding.GiftPackageBinding(bindingComponent, view);
            case R.layout.activity_my_growth:
                return new com.velbelia.readingclub.binding.GrowthTabBinding(bindingComponent, view);
            case R.layout.activity_my_orders:
                return new com.velbelia.readingclub.binding.TeamTabBinding(bindingComponent, view);
            case R.layout.activity_my_points:
                return new com.velbelia.readingclub.binding.PointsListBinding(bindingComponent, view);
            case R.layout.activity_my_team:
                return new com.velbelia.readingclub.binding.TeamManageBinding(bindingComponent, view);
            case R.layout.activity_offline:
                return new com.velbelia.readingclub.binding.ActivityListBinding(bindingComponent, view);
            case R.layout.activity_offline_detail:
                return new com.velbelia.readingclub.binding.ArticleDetailBinding(bindingComponent, view);
            case R.layout.activity_order_detail:
                return new com.velbelia.readingclub.binding.OrderDetailBinding2(bindingComponent, view);
            case R.layout.activity_order_info_configure:
                return new com.velbelia.readingclub.binding.AddressEditBinding(bindingComponent, view);
            case R.layout.activity_order_info_multi_item_configure:
                return new com.velbelia.readingclub.binding.OrderConfirmBinding(bindingComponent, view);
            case R.layout.activity_pack:
                return new com.velbelia.readingclub.binding.RecyclerViewBinding(bindingComponent, view);
            case R.layout.activity_personal_test:
                return new com.velbelia.readingclub.binding.RecyclerViewWithRootBinding(bindingComponent, view);
            case R.layout.activity_points_mall:
                return new com.velbelia.readingclub.binding.HomeTabBinding(bindingComponent, view);
            case R.layout.activity_real_gift_detail:
                return new com.velbelia.readingclub.binding.WebViewBinding2(bindingComponent, view);
            case R.layout.activity_safe_manager:
                return new com.velbelia.readingclub.binding.BindStatusBinding(bindingComponent, view);
            case R.layout.activity_setting:
                return new com.velbelia.readingclub.binding.SettingsBinding(bindingComponent, view);
            case R.layout.activity_sign_detail:
                return new com.velbelia.readingclub.binding.SignInCalendarBinding(bindingComponent, view);
            case R.layout.activity_sign_in:
                return new com.velbelia.readingclub.binding.PointsBinding(bindingComponent, view);
            case R.layout.activity_test_detail:
                return new com.velbelia.readingclub.binding.WebPageBinding(bindingComponent, view);
            case R.layout.activity_user_center:
                return new com.velbelia.readingclub.binding.UserInfoBinding(bindingComponent, view);
            case R.layout.activity_welcome:
                return new com.velbelia.readingclub.binding.GuideBinding(bindingComponent, view);
            // Two classes named WebViewBinding meet here. This one comes from
            // com.velbelia.baselibrary.databinding, and the one for activity_material_wallet comes
            // from com.velbelia.readingclub.binding. Two simple-name imports of WebViewBinding
            // cannot be in the same file, which is why these constructor calls stay fully
            // qualified. The same applies to TitleBarBinding and RegisterBinding.
            case R.layout.baselib_activity_web_view:
                return new com.velbelia.baselibrary.databinding.WebViewBinding(bindingComponent, view);
            // The baselibrary TitleBarBinding is built for baselib_include_title_bar. The
            // item_good_service case builds com.velbelia.readingclub.binding.TitleBarBinding
            // instead. When a binding is renamed, the package in the qualified name tells you
            // which of the two layouts it serves.
            case R.layout.baselib_include_title_bar:
                return new com.velbelia.baselibrary.databinding.TitleBarBinding(bindingComponent, view);
            case R.layout.baselib_include_title_bar_shadow:
                return new com.velbelia.baselibrary.databinding.TitleBarLeftTextBinding(bindingComponent, view);
            case R.layout.baselib_include_title_bar_style1:
                return new com.velbelia.baselibrary.databinding.TitleBarSimpleBinding(bindingComponent, view);
            case R.layout.dialog_app_update:
                return new com.velbelia.readingclub.binding.UpdateDialogBinding(bindingComponent, view);
            case R.layout.dialog_audio_play_list:
                return new com.velbelia.readingclub.binding.PlayListDialogBinding(bindingComponent, view);
            case R.layout.dialog_audio_play_timing:
                return new com.velbelia.readingclub.binding.TimingDialogBinding(bindingComponent, view);
            case R.layout.dialog_book_download_remind:
                return new com.velbelia.readingclub.binding.BuyVipDialogBinding(bindingComponent, view);
            case R.layout.dialog_book_poster:
                return new com.velbelia.readingclub.binding.ShareDialogBinding(bindingComponent, view);
            case R.layout.dialog_delete_current_book:
                return new com.velbelia.readingclub.binding.DeleteCurrentBookBinding(bindingComponent, view);
            case R.layout.dialog_delete_remind:
                return new com.velbelia.readingclub.binding.DialogDeleteRemindBinding(bindingComponent, view);
            case R.layout.dialog_play_list_function:
                return new com.velbelia.readingclub.binding.DialogPlayListFunctionBinding(bindingComponent, view);
            // The dialog_remind_user_bind_phone layout has the dialog_ prefix, but it gets
            // BindPhoneBinding from com.velbelia.modlogin.databinding. It is the only dialog_ case
            // whose binding is outside com.velbelia.readingclub.binding, so moving it means
            // editing this case and not the whole dialog group.
            case R.layout.dialog_remind_user_bind_phone:
                return new com.velbelia.modlogin.databinding.BindPhoneBinding(bindingComponent, view);
            case R.layout.dialog_share:
                return new com.velbelia.readingclub.binding.DialogShareBinding(bindingComponent, view);
            case R.layout.dialog_share_growth:
                return new com.velbelia.readingclub.binding.DialogShareGrowthBinding(bindingComponent, view);
            case R.layout.dialog_share_img:
                return new com.velbelia.readingclub.binding.DialogShareImgBinding(bindingComponent, view);
            case R.layout.dialog_share_mission_growth:
                return new com.velbelia.readingclub.binding.DialogShareMissionGrowthBinding(bindingComponent, view);
            // Worked match for a fragment: R.layout.fragment_book_browser_audio returns a new
            // AudioPlayBinding. The text and video layouts next to it give ReadingInfoBinding and
            // VideoPlayBinding, which are three separate classes. Fragment bindings take the same
            // two constructor arguments as activity bindings, and that shared signature is what
            // lets one switch build all of them.
            case R.layout.fragment_book_browser_audio:
                return new com.velbelia.readingclub.binding.AudioPlayBinding(bindingComponent, view);
            case R.layout.fragment_book_browser_text:
                return new com.velbelia.readingclub.binding.ReadingInfoBinding(bindingComponent, view);
            case R.layout.fragment_book_browser_video:
                return new com.velbelia.readingclub.binding.VideoPlayBinding(bindingComponent, view);
            case R.layout.fragment_book_download:
                return new com.velbelia.readingclub.binding.DownloadListBinding2(bindingComponent, view);
            case R.layout.fragment_book_history:
                return new com.velbelia.readingclub.binding.HistoryListBinding(bindingComponent, view);
            case R.layout.fragment_book_list:
                return new com.velbelia.readingclub.binding.BookListBinding(bindingComponent, view);
            case R.layout.fragment_course_list:
                return new com.velbelia.readingclub.binding.BookContentBinding(bindingComponent, view);
            case R.layout.fragment_find:
                return new com.velbelia.readingclub.binding.FindReadBinding(bindingComponent, view);
            case R.layout.fragment_find_content:
                return new com.velbelia.readingclub.binding.DownloadBinding(bindingComponent, view);
            case R.layout.fragment_mall_cart:
                return new com.velbelia.readingclub.binding.CartBinding(bindingComponent, view);
            case R.layout.fragment_mall_mine:
                return new com.velbelia.readingclub.binding.TabLayoutBinding(bindingComponent, view);
            case R.layout.fragment_material_mine:
                return new com.velbelia.readingclub.binding.MineOrderBinding(bindingComponent, view);
            case R.layout.fragment_mine:
                return new com.velbelia.readingclub.binding.MineBinding(bindingComponent, view);
            case R.layout.fragment_misson_growth:
                return new com.velbelia.readingclub.binding.MedalBinding(bindingComponent, view);
            case R.layout.fragment_my_order:
                return new com.velbelia.readingclub.binding.RecyclerBinding(bindingComponent, view);
            case R.layout.fragment_personal_growth:
                return new com.velbelia.readingclub.binding.ReadingPowerBinding(bindingComponent, view);
            case R.layout.fragment_points_mall_main_page:
                return new com.velbelia.readingclub.binding.GoodSearchBinding(bindingComponent, view);
            case R.layout.fragment_read:
                return new com.velbelia.readingclub.binding.ReadContentBinding(bindingComponent, view);
            case R.layout.fragment_team:
                return new com.velbelia.readingclub.binding.XRecyclerBinding2(bindingComponent, view);
            case R.layout.fragment_used_card:
                return new com.velbelia.readingclub.binding.SortListBinding(bindingComponent, view);
            // Item layouts are resolved one id at a time in the same way as screens. The id of
            // item_address gives an AddressItemBinding. Since no instance is reused, each call for
            // an item layout builds a new binding around the item view it is given.
            case R.layout.item_address:
                return new com.velbelia.readingclub.binding.AddressItemBinding(bindingComponent, view);
            case R.layout.item_article_comments:
                return new com.velbelia.readingclub.binding.CommentItemBinding(bindingComponent, view);
            case R.layout.item_audio_downloading:
                return new com.velbelia.readingclub.binding.DownloadItemBinding(bindingComponent, view);
            case R.layout.item_audio_play_list:
                return new com.velbelia.readingclub.binding.AudioDownloadItemBinding(bindingComponent, view);
            case R.layout.item_audio_play_timing:
                return new com.velbelia.readingclub.binding.TimingItemBinding(bindingComponent, view);
            case R.layout.item_book_classify:
                return new com.velbelia.readingclub.binding.ClassifyItemBinding(bindingComponent, view);
            case R.layout.item_book_download:
                return new com.velbelia.readingclub.binding.KnowledgePlayItemBinding(bindingComponent, view);
            case R.layout.item_book_downloading:
                return new com.velbelia.readingclub.binding.DownloadingItemBinding(bindingComponent, view);
            case R.layout.item_book_history:
                return new com.velbelia.readingclub.binding.PlayHistoryItemBinding(bindingComponent, view);
            case R.layout.item_card_list:
                return new com.velbelia.readingclub.binding.RedeemCodeItemBinding(bindingComponent, view);
            case R.layout.item_cart:
                return new com.velbelia.readingclub.binding.CartItemBinding(bindingComponent, view);
            case R.layout.item_choices:
                return new com.velbelia.readingclub.binding.GoodChooseItemBinding(bindingComponent, view);
            case R.layout.item_class_program_history:
                return new com.velbelia.readingclub.binding.KnowledgePlayItemBinding2(bindingComponent, view);
            case R.layout.item_class_program_info:
                return new com.velbelia.readingclub.binding.ClassProgramItemBinding(bindingComponent, view);
            case R.layout.item_classify_recommend_book_list:
                return new com.velbelia.readingclub.binding.BookItemBinding(bindingComponent, view);
            case R.layout.item_coin_plan_list:
                return new com.velbelia.readingclub.binding.SmartCoinItemBinding(bindingComponent, view);
            case R.layout.item_comment:
                return new com.velbelia.readingclub.binding.OrderGoodsItemBinding(bindingComponent, view);
            case R.layout.item_comments_second:
                return new com.velbelia.readingclub.binding.CommentTextItemBinding(bindingComponent, view);
            case R.layout.item_constant_info:
                return new com.velbelia.readingclub.binding.ConstantItemBinding(bindingComponent, view);
            case R.layout.item_constant_point:
                return new com.velbelia.readingclub.binding.ConstantPointBinding(bindingComponent, view);
            case R.layout.item_constant_sortkey:
                return new com.velbelia.readingclub.binding.ConstantInfoBinding(bindingComponent, view);
            case R.layout.item_deal_record:
                return new com.velbelia.readingclub.binding.RecordItemBinding(bindingComponent, view);
            case R.layout.item_express:
                return new com.velbelia.readingclub.binding.ExpressTraceBinding(bindingComponent, view);
            case R.layout.item_find_content:
                return new com.velbelia.readingclub.binding.ArticleItemBinding(bindingComponent, view);
            case R.layout.item_good_banner:
                return new com.velbelia.readingclub.binding.BannerOrderBinding(bindingComponent, view);
            case R.layout.item_good_choice:
                return new com.velbelia.readingclub.binding.TitleRecyclerBinding(bindingComponent, view);
            case R.layout.item_good_choose:
                return new com.velbelia.readingclub.binding.LabelChooseBinding(bindingComponent, view);
            case R.layout.item_good_comment:
                return new com.velbelia.readingclub.binding.CommentItemBinding3(bindingComponent, view);
            case R.layout.item_good_configure:
                return new com.velbelia.readingclub.binding.CartItemBinding2(bindingComponent, view);
            case R.layout.item_good_detail:
                return new com.velbelia.readingclub.binding.WebViewBinding3(bindingComponent, view);
            case R.layout.item_good_price_info:
                return new com.velbelia.readingclub.binding.GoodsItemBinding(bindingComponent, view);
            // This TitleBarBinding is the readingclub class, not the baselibrary one built for
            // baselib_include_title_bar. Both return as ViewDataBinding, so a caller that casts
            // the result has to cast it to the class from the right package. Casting to the wrong
            // one throws ClassCastException.
            case R.layout.item_good_service:
                return new com.velbelia.readingclub.binding.TitleBarBinding(bindingComponent, view);
            case R.layout.item_history_message:
                return new com.velbelia.readingclub.binding.MessageItemBinding(bindingComponent, view);
            case R.layout.item_knowledge_class_list:
                return new com.velbelia.readingclub.binding.KnowledgeClassBinding(bindingComponent, view);
            case R.layout.item_knowledge_class_tag:
                return new com.velbelia.readingclub.binding.ClassTagItemBinding(bindingComponent, view);
            case R.layout.item_knowledge_mark_class:
                return new com.velbelia.readingclub.binding.ClassItemBinding(bindingComponent, view);
            case R.layout.item_knowledge_market_banner:
                return new com.velbelia.readingclub.binding.KnowledgeBannerBinding(bindingComponent, view);
            case R.layout.item_material:
                return new com.velbelia.readingclub.binding.MaterialRecordItemBinding(bindingComponent, view);
            case R.layout.item_member_plan_list:
                return new com.velbelia.readingclub.binding.MemberPriceItemBinding(bindingComponent, view);
            case R.layout.item_message:
                return new com.velbelia.readingclub.binding.ExpandableItemBinding(bindingComponent, view);
            case R.layout.item_mission_growth:
                return new com.velbelia.readingclub.binding.MedalItemBinding(bindingComponent, view);
            case R.layout.item_my_collection_article:
                return new com.velbelia.readingclub.binding.ArticleItemBinding2(bindingComponent, view);
            case R.layout.item_my_collection_book:
                return new com.velbelia.readingclub.binding.ArticleSummaryItemBinding(bindingComponent, view);
            case R.layout.item_my_collection_program:
                return new com.velbelia.readingclub.binding.ProgramItemBinding(bindingComponent, view);
            case R.layout.item_my_coupon:
                return new com.velbelia.readingclub.binding.CouponItemBinding(bindingComponent, view);
            case R.layout.item_my_exclusive:
                return new com.velbelia.readingclub.binding.ClassItemBinding2(bindingComponent, view);
            case R.layout.item_my_git_package:
                return new com.velbelia.readingclub.binding.ClassCardBinding(bindingComponent, view);
            case R.layout.item_my_goods_package:
                return new com.velbelia.readingclub.binding.PostalAddressItemBinding(bindingComponent, view);
            case R.layout.item_my_order:
                return new com.velbelia.readingclub.binding.OrderItemBinding(bindingComponent, view);
            case R.layout.item_offline_activity_list:
                return new com.velbelia.readingclub.binding.OfflineActivityItemBinding(bindingComponent, view);
            case R.layout.item_order_detail_good:
                return new com.velbelia.readingclub.binding.GoodsItemBinding2(bindingComponent, view);
            case R.layout.item_order_list:
                return new com.velbelia.readingclub.binding.OrderDetailBinding3(bindingComponent, view);
            case R.layout.item_pack:
                return new com.velbelia.readingclub.binding.PackItemBinding(bindingComponent, view);
            case R.layout.item_personal_test:
                return new com.velbelia.readingclub.binding.TestItemBinding(bindingComponent, view);
            case R.layout.item_pinglun:
                return new com.velbelia.readingclub.binding.CommentItemBinding4(bindingComponent, view);
            case R.layout.item_pionts_mall_good_list:
                return new com.velbelia.readingclub.binding.ItemMallListGoodBinding(bindingComponent, view);
            case R.layout.item_play_list_timing:
                return new com.velbelia.readingclub.binding.TimingItemBinding2(bindingComponent, view);
            case R.layout.item_points_list:
                return new com.velbelia.readingclub.binding.PointsRecordItemBinding(bindingComponent, view);
            case R.layout.item_points_list_pack:
                return new com.velbelia.readingclub.binding.PointsRecordAddressBinding(bindingComponent, view);
            case R.layout.item_read_banner:
                return new com.velbelia.readingclub.binding.BannerReadBinding(bindingComponent, view);
            case R.layout.item_read_book_experience_zone:
                return new com.velbelia.readingclub.binding.BookInfoItemBinding(bindingComponent, view);
            case R.layout.item_read_book_new_recent:
                return new com.velbelia.readingclub.binding.BookPriceItemBinding(bindingComponent, view);
            case R.layout.item_read_card:
                return new com.velbelia.readingclub.binding.ReadCardBinding(bindingComponent, view);
            case R.layout.item_read_classify1_container:
                return new com.velbelia.readingclub.binding.ReadClassify1ContainerBinding(bindingComponent, view);
            case R.layout.item_read_classify3_container:
                return new com.velbelia.readingclub.binding.ReadClassify3ContainerBinding(bindingComponent, view);
            case R.layout.item_search_book_list:
                return new com.velbelia.readingclub.binding.SearchBookItemBinding(bindingComponent, view);
            case R.layout.item_search_content:
                return new com.velbelia.readingclub.binding.SearchInfoBinding(bindingComponent, view);
            case R.layout.item_search_course:
                return new com.velbelia.readingclub.binding.SearchCourseItemBinding(bindingComponent, view);
            case R.layout.item_search_tag:
                return new com.velbelia.readingclub.binding.BookItemBinding2(bindingComponent, view);
            case R.layout.item_share_dialog:
                return new com.velbelia.readingclub.binding.SharePicBinding(bindingComponent, view);
            case R.layout.item_sign_list:
                return new com.velbelia.readingclub.binding.SignScoreBinding(bindingComponent, view);
            case R.layout.item_team:
                return new com.velbelia.readingclub.binding.MemberReceiverBinding(bindingComponent, view);
            case R.layout.item_text_list:
                return new com.velbelia.readingclub.binding.SingleTextBinding(bindingComponent, view);
            case R.layout.item_text_view:
                return new com.velbelia.readingclub.binding.SingleTextViewBinding(bindingComponent, view);
            case R.layout.layout_book_classify:
                return new com.velbelia.readingclub.binding.ReadClassifyBinding(bindingComponent, view);
            case R.layout.layout_class_content_introduction:
                return new com.velbelia.readingclub.binding.WebContentBinding2(bindingComponent, view);
            case R.layout.layout_class_program_list:
                return new com.velbelia.readingclub.binding.ClassProgramListBinding(bindingComponent, view);
            case R.layout.layout_comments_hot:
                return new com.velbelia.readingclub.binding.HotCommentsBinding(bindingComponent, view);
            case R.layout.layout_comments_new:
                return new com.velbelia.readingclub.binding.NewCommentsBinding(bindingComponent, view);
            case R.layout.layout_download_empty:
                return new com.velbelia.readingclub.binding.DownloadEmptyBinding(bindingComponent, view);
            case R.layout.layout_general_bottom:
                return new com.velbelia.readingclub.binding.ArticleToolbarBinding(bindingComponent, view);
            case R.layout.layout_read_book_simple_info:
                return new com.velbelia.readingclub.binding.BookInfoBinding(bindingComponent, view);
            case R.layout.layout_read_classify1:
                return new com.velbelia.readingclub.binding.ReadClassifyBinding2(bindingComponent, view);
            case R.layout.layout_read_classify3:
                return new com.velbelia.readingclub.binding.ReadClassifyContainerBinding(bindingComponent, view);
            case R.layout.layout_search_history:
                return new com.velbelia.readingclub.binding.SearchHistoryBinding(bindingComponent, view);
            case R.layout.layout_search_hot:
                return new com.velbelia.readingclub.binding.SearchHotBinding(bindingComponent, view);
            case R.layout.layout_title_find_read:
                return new com.velbelia.readingclub.binding.HomeFragmentBinding(bindingComponent, view);
            // The modlogin_ cases all build classes from com.velbelia.modlogin.databinding. Their
            // ids still come from the one R class imported at the top. For example,
            // R.layout.modlogin_activity_bind_wechat gives a PhoneRegisterBinding.
            case R.layout.modlogin_activity_bind_wechat:
                return new com.velbelia.modlogin.databinding.PhoneRegisterBinding(bindingComponent, view);
            case R.layout.modlogin_activity_forget_pass:
                return new com.velbelia.modlogin.databinding.PasswordResetBinding(bindingComponent, view);
            case R.layout.modlogin_activity_login:
                return new com.velbelia.modlogin.databinding.PasswordLoginBinding(bindingComponent, view);
            // The modlogin RegisterBinding serves modlogin_activity_register. The readingclub
            // class with the same simple name serves activity_change_password. Only the package
            // prefix in this line decides which one is built.
            case R.layout.modlogin_activity_register:
                return new com.velbelia.modlogin.databinding.RegisterBinding(bindingComponent, view);
            case R.layout.modlogin_activity_sms_login:
                return new com.velbelia.modlogin.databinding.CodeLoginBinding(bindingComponent, view);
            // modpersonal_item_multi_pic has a prefix of its own, but its binding is
            // ImageClickBinding from com.velbelia.readingclub.binding, the same package used for
            // the activity_ and item_ layouts. The package of a binding is read from its case, not
            // from the layout name.
            case R.layout.modpersonal_item_multi_pic:
                return new com.velbelia.readingclub.binding.ImageClickBinding(bindingComponent, view);
            case R.layout.popup_sort_class_list:
                return new com.velbelia.readingclub.binding.ClassSortBinding(bindingComponent, view);
            // Last case. Any other layoutId matches no label, leaves the switch and ends at the
            // null return below.
            case R.layout.view_guide_4:
                return new com.velbelia.readingclub.binding.GoToAppBinding(bindingComponent, view);
        }
        // Reached for every layoutId without a case, including 0. On Android, 0 is not a valid
        // resource id, so the 0 that getLayoutId gives for an unknown tag always ends here. Worked
        // trace: getLayoutId("layout/unknown_0") returns 0, and getDataBinder(component, view, 0)
        // returns null. Callers have to check for null before using the result.
        return null;
    }

    /** Only merge layouts bind several roots; the app has none. */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Ignores all three arguments and gives null, even for an id such as
        // R.layout.activity_main that the single-view overload resolves. A caller that sends a
        // known layout through this overload still gets null.
        return null;
    }

    /**
     * Returns the R.layout id stored for the tag, or 0 when there is no such tag. Worked trace:
     * "layout/fragment_mine_0" gives the value of R.layout.fragment_mine, while
     * "layout/fragment_mine" without the suffix, or null, gives 0. Any value other than 0 that
     * this method returns is one of the case labels in getDataBinder.
     */
    int getLayoutId(String tag) {
        // The ternary checks for null first and so skips the map entirely for a null tag. After
        // this line id is null in two cases, a null tag or a tag that is not in the map, and the
        // next line treats both the same way.
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        // The null check has to come before unboxing, because unboxing a null Integer throws
        // NullPointerException. The check turns that case into the 0 result instead. For a key
        // that is found, the stored Integer is unboxed to its int value.
        return id == null ? 0 : id;
    }

    /** The app's bindings declare no observable variables by name. */
    String convertBrIdToString(int id) {
        // Gives null for every id, with no lookup and no range check. No BR id turns into a name
        // through this method, so a caller that needs a name gets null and must handle it.
        return null;
    }
}
