/*
 * Builds the in-app release history as a list of 17 VersionInfo entries, each holding a version
 * label and its numbered notes. Entries are added newest first, so index 0 is V6.0.0 and the last
 * entry is V4.0.0. All content is fixed in code, and nothing is read from storage or the network.
 */
package unnamed;

import java.util.ArrayList;

public class VersionLog {
    /**
     * Returns a new ArrayList on each call, so callers may sort or edit it without affecting later
     * calls.
     */
    public static ArrayList<VersionInfo> loadVersionList(){
        VersionInfo versionInfo = null;
        ArrayList<VersionInfo> versionInfos = new ArrayList<>();
        // Each entry needs its own new VersionInfo before its setters run. Reusing one object
        // would add the same instance over and over, and every row would show the last notes set.
        versionInfo = new VersionInfo();
        versionInfo.setVersion("V6.0.0");
        // Notes are numbered lines joined by "\n", with no newline after the last one, so a view
        // can display the string as-is.
        versionInfo.setContent("1、提高用户操作体验\n" +
                "2、优化部分功能\n" +
                "3、修复部分已知Bug");
        // The order follows the add calls rather than a sort, so a new release belongs above this
        // block to keep the list newest first.
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V5.9.0");
        versionInfo.setContent("1、周边商户功能拓展\n" +
                "2、优化相关功能\n" +
                "3、修复部分已知Bug");
        versionInfos.add(versionInfo);

        versionInfo= new VersionInfo();
        versionInfo.setVersion("V5.8.0");
        versionInfo.setContent("1、提高了用户的交互体验\n" +
                "2、修复部分手机播放器无法播放的问题\n" +
                "3、修复部分手机闪退的问题");
        versionInfos.add(versionInfo);

        versionInfo= new VersionInfo();
        versionInfo.setVersion("V5.7.1");
        versionInfo.setContent("1、解决视频分享闪退的问题\n" +
                "2、添加了错误反馈机制\n" +
                "3、APP性能进行了优化");
        versionInfos.add(versionInfo);

        versionInfo= new VersionInfo();
        versionInfo.setVersion("V5.6.1");
        versionInfo.setContent("1、用户信息二次加密，信息更安全\n" +
                "2、对安全漏洞进行了修复\n" +
                "3、APP性能进行了优化");
        versionInfos.add(versionInfo);

        versionInfo= new VersionInfo();
        versionInfo.setVersion("V5.5.0");
        versionInfo.setContent("1、添加宁学堂功能\n" +
                "2、新闻栏目可创建快捷方式\n" +
                "3、APP性能进行了优化");
        versionInfos.add(versionInfo);

        versionInfo= new VersionInfo();
        versionInfo.setVersion("V5.4.20");
        versionInfo.setContent("1、解决部分手机无法接收消息的问题\n"+
                "2、APP性能进行了优化\n"+
                "3、其他一些BUG修复");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V5.4.12");
        // Entries vary in length: this one has four lines, and across the list the counts run from
        // three to ten.
        versionInfo.setContent("1、解决了部分手机无法APP更新的问题\n"+
                "2、解决音频播放的问题\n"+
                "3、APP性能进行了优化\n"+
                "4、其他一些BUG修复");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V5.4.1");
        versionInfo.setContent("1、添加多种新闻类型模块：你想看的都在这里\n"+
                "2、界面样式优化：管理者调整界面智能化，观众的需要我们提供方便\n"+
                "3、优化APP打开速度：你要的效率，我们认真对待\n"+
                "4、其他一些优化：我们一直在努力追求完美");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V5.0.1");
        versionInfo.setContent("1、全新“我的”界面，各种活动尽收眼底\n" +
                "2、账号系统二次加固，用户信息更安全\n" +
                "3、智慧政务系统，只进一扇门，最多跑一次\n" +
                "4、千城短视频，捕捉每一座城市的精彩\n" +
                "5、更多功能等你去发现");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V4.4.0");
        // Some lines end with a space before "\n", and that space stays part of the displayed
        // text.
        versionInfo.setContent("1、添加了分享得红包功能 \n" +
                "2、修复了直播间登录无法获取用户信息的问题\n" +
                "3、修复了附近商户详情无法获取当前用户信息的问题\n" +
                "4、修复了全民寻宝因商家没有设置活动类型导致的错误\n" +
                "5、添加了首页导航列表样式\n" +
                "6、修复其他一些BUG，性能进行了优化");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V4.3.2");
        versionInfo.setContent("1、修复了https页面中部分视频无法播放的问题 \n" +
                "2、修复部分第三方页面打不开的问题\n" +
                "3、修复页面超链接无法跳转的问题\n" +
                "4、修复其他一些BUG");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V4.3.0");
        versionInfo.setContent("1、附近商家模块添加了类型分类功能，用户可根据相应的类型进行搜索，也可以通过输入字段手动搜索 \n" +
                "2、部分页面添加了一键回到顶端功能（如：附近商户列表页、详情页面等），通过点击页面顶端标题自动回到页面顶端 \n" +
                "3、添加电动车管理功能，爱车状况一目了然\n" +
                "4、修复了部分网页中因包含#号键导致的跳转错误\n" +
                "5、美化了新闻页图片打开、关闭的展示效果，解决图片浏览与图片跳转之间的冲突\n" +
                "6、修改了一些BUG、性能进行了优化");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        // V4.2.10 is listed above V4.2.0, so the patch part is ordered as a number.
        versionInfo.setVersion("V4.2.10");
        versionInfo.setContent("1、解决了原生组件中，因空数据等问题出现的崩溃现象 \n" +
                "2、解决了原生组件中，出现多个热点新闻导致崩溃的现象 \n" +
                "3、修复了新闻搜索后，点击列表项的过程中出现图片闪烁及列表自动跳到顶端的BUG\n" +
                "4、增加了版本更新记录（长按 我的界面-版本）\n" +
                "5、修复了开机广告切换间隔闪屏的现象，体验更好\n" +
                "6、修复了点击弹出的商家列表时，出现崩溃的现象");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V4.2.0");
        // These notes reach ten items, so their numbering goes to two digits.
        versionInfo.setContent("1、录发票 分享得红包功能、提现功能 \n" +
                "2、全民寻宝 扫描距离的修改等\n" +
                "3、全民寻宝 红包提现改为微信提现\n" +
                "4、视频点播添加分页展示功能\n" +
                "5、原生首页菜单分页横向滑动优化 \n" +
                "6、附近商家提供地图展示功能，附近商家一目了然\n" +
                "7、主界面摇一摇快速进入签到界面\n" +
                "8、对页面下拉刷新和网页内列表下拉冲突做了优化\n" +
                "9、我的界面拓展功能统一移至下方，动态配置\n" +
                "10、修改了附近商家显示为三种状态：不显示、显示并弹出列表、显示不弹出列表");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V4.1.0");
        versionInfo.setContent("1、栏目、发现实现原生组件化显示\n" +
                "2、原生组建中添加了菜单可横向分页滑动控件\n" +
                "3、增加了栏目中天气模块\n" +
                "4、增加了全民寻宝提现功能\n" +
                "5、增加了全民寻宝红包明细功能\n" +
                "6、增加了引导页展示");
        versionInfos.add(versionInfo);

        versionInfo = new VersionInfo();
        versionInfo.setVersion("V4.0.0");
        versionInfo.setContent("1、增加了全民寻宝功能\n" +
                "2、首页原生组件化配置\n" +
                "3、新闻组件化配置\n" +
                "4、增加了签到功能\n" +
                "5、增加了游戏、新闻搜索等相关功能");
        versionInfos.add(versionInfo);

        // The list holds exactly the entries added above, in that order, with nothing removed or
        // merged.
        return versionInfos;
    }
}
