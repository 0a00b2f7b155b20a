/*
 * Groups string constants by feature in nested static classes; nothing here is computed.
 */
package com.welvetor.torrevia.entity.constant;

/**
 * Constants shared by the bank card and pay pages.
 */
public class Constant {

    public static class HerfLinkCode {
        /**
         * Anchor appended to the bank card tips (shown through Html.fromHtml); it opens the list
         * of supported banks in the app's web page.
         */
        public static final String SUPPORTED_BANK_A_HERF =
                "<a href=\"jtjr://web?title=%E6%94%AF%E6%8C%81%E9%93%B6%E8%A1%8C&url=https%3A%2F%2Fsweb.site.example%2Fbank%2Fsupport\">查看支持银行</a>";
    }

    public static class UnionPayConst {
        /**
         * "action_cmd" handed to the union pay entry page: start the pay plugin.
         */
        public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";
    }
}
