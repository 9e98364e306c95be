/*
 * Gives integer handles for boolean resources, all beginning 0x7f04 and numbered from 0x7f040000
 * to 0x7f040011, one per field in declaration order, 18 in all. The boolean value itself is not
 * stored here. Reading a field yields only the handle that identifies it, never true or false.
 */
package com.chen.hongxunchatapp;

public final class R$bool {
  public static final int abc_action_bar_embed_tabs = 0x7f040000;

  public static final int abc_config_actionMenuItemAllCaps = 0x7f040001;

  /**
   * The typescale fields that follow differ only in name, each taking the next number, from
   * 0x7f040002 through 0x7f040010.
   */
  public static final int m3_sys_typescale_body_large_text_all_caps = 0x7f040002;

  public static final int m3_sys_typescale_body_medium_text_all_caps = 0x7f040003;

  public static final int m3_sys_typescale_body_small_text_all_caps = 0x7f040004;

  public static final int m3_sys_typescale_display_large_text_all_caps = 0x7f040005;

  public static final int m3_sys_typescale_display_medium_text_all_caps = 0x7f040006;

  public static final int m3_sys_typescale_display_small_text_all_caps = 0x7f040007;

  public static final int m3_sys_typescale_headline_large_text_all_caps = 0x7f040008;

  public static final int m3_sys_typescale_headline_medium_text_all_caps = 0x7f040009;

  public static final int m3_sys_typescale_headline_small_text_all_caps = 0x7f04000a;

  public static final int m3_sys_typescale_label_large_text_all_caps = 0x7f04000b;

  public static final int m3_sys_typescale_label_medium_text_all_caps = 0x7f04000c;

  public static final int m3_sys_typescale_label_small_text_all_caps = 0x7f04000d;

  public static final int m3_sys_typescale_title_large_text_all_caps = 0x7f04000e;

  public static final int m3_sys_typescale_title_medium_text_all_caps = 0x7f04000f;

  public static final int m3_sys_typescale_title_small_text_all_caps = 0x7f040010;

  public static final int mtrl_btn_textappearance_all_caps = 0x7f040011;

  /**
   * Private so that only the static handles are used.
   */
  private R$bool() {}
}
