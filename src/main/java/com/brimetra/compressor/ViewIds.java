package com.brimetra.compressor;

/**
 * The view ids that TestActivity and Tab3Frament look up, each the same value as R.id of that name.
 */
public final class ViewIds {
    public static final int banner_container = R.id.banner_container;
    public static final int btn_start = R.id.btn_start;
    public static final int empty_view = R.id.empty_view;
    public static final int floatBtn_home_file = R.id.floatBtn_home_file;
    public static final int iv_anime = R.id.iv_anime;
    public static final int iv_dns = R.id.iv_dns;
    public static final int iv_fish = R.id.iv_fish;
    public static final int iv_home_compress = R.id.iv_home_compress;
    public static final int iv_home_delete = R.id.iv_home_delete;
    public static final int iv_home_move = R.id.iv_home_move;
    public static final int iv_home_sort = R.id.iv_home_sort;
    public static final int iv_listner = R.id.iv_listner;
    public static final int iv_op_delete = R.id.iv_op_delete;
    public static final int iv_op_move = R.id.iv_op_move;
    public static final int iv_op_rename = R.id.iv_op_rename;
    public static final int iv_op_share = R.id.iv_op_share;
    public static final int iv_op_suffix = R.id.iv_op_suffix;
    public static final int iv_rap = R.id.iv_rap;
    public static final int iv_wifi = R.id.iv_wifi;
    public static final int ll_home_file_op = R.id.ll_home_file_op;
    public static final int recycler_home = R.id.recycler_home;
    public static final int rg_sort = R.id.rg_sort;
    public static final int rl_home = R.id.rl_home;
    public static final int rl_home_sort = R.id.rl_home_sort;
    public static final int topbar = R.id.topbar;
    public static final int tv_home_all_check = R.id.tv_home_all_check;
    public static final int tv_home_back = R.id.tv_home_back;
    public static final int tv_home_check = R.id.tv_home_check;
    public static final int tv_home_folder = R.id.tv_home_folder;
}
