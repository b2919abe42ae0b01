package com.ixlaren.memobile.aip;

import android.content.Context;

import com.a.b.a_2;

import java.util.Map;

/**
 * Every method takes the view as an argument and returns a fallback when it is null: -1 for int
 * results, null for bytes and "" for strings. Void methods then do nothing.
 */
public class AIPHelper {

    static AIPHelper instance;

    static Context context;

    /**
     * The context is stored only when the first instance is created. Later calls keep that first
     * context, whatever ctx they pass.
     */
    public static AIPHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new AIPHelper();
            context = ctx;
        }
        return instance;
    }

    /**
     * 作用：打开普通文件（*.doc、*.docx、*.xls、*.xlsx等格式文件）
     * 参数：@strDocName 文档名
     * 返回值：0-成功，其它值-失败
     */
    public int openFile(a_2 av, String strDocName) {
        // A null view gives -1, which callers cannot tell apart from a failure code returned by
        // the view itself.
        return av != null ?
                av.d(strDocName) : -1;
    }

    /**
     * 作用：打开临时文件（*.doc、*.docx、*.xls、*.xlsx等格式文件）
     * 参数：@strDocName 文档名
     * 返回值：0-成功，其它值-失败
     */
    public int openTempFile(a_2 av, String strDocName) {
        return av != null ?
                av.b(strDocName) : -1;
    }

    /**
     * 作用：只接受字节流数据进行文件打开操作（普通文件，无密码加密保护的文件）
     * 参数：@ byte[] file  文档字节流数据
     * 返回值：0-成功，其它值-失败
     */
    public int openFile(a_2 av, byte[] file) {
        return av != null ?
                av.c(file) : -1;
    }

    /**
     * 作用：保存文档到指定路径的文件
     * 参数：@savePath 文档保存路径名，
     * 该路径为需要另存文档的全路径名。
     * 如果文档就在当前客户端上，则改路径必须为绝对路径(例如/mnt/sdcard/CxViewer/isysocxapi.doc),
     * 如果文档是保存在服务器上，则路径名为相对路径（例如isysocxapi.doc),
     * 如果savePath为空，则将文档保存到打开文档时的路径位置。
     * 返回值：返回值为0，文档保存成功，不为0，则保存文档失败，需要在重新进行文档保存。
     */
    public int saveFile(a_2 av, String savePath) {
        return av != null ?
                av.q(savePath) : -1;
    }

    /**
     * 作用：获取文件流
     * 参数：无
     * 返回值：byte[]
     */
    public byte[] getFile(a_2 av) {
        // Unlike the string getters, this returns null rather than an empty value when there is no
        // view, so callers must check for null.
        return av != null ?
                av.E() : null;
    }

    /*
     * 名称：GetNodes
     *
     * 描述：获取节点数据
     * (调用该函数可获取以下数据：
     * 1.手写批注数据 2.OFFICE数据)
     *
     * 返回：   当前文档的节点数据
     */
    public String getNodes(a_2 av) {
        // A null view gives "" rather than null, so callers can use the result without a null
        // check.
        return av != null ?
                av.x() : "";
    }

    /**
     * 设置是否使用手指直接写字或画线
     */
    public void setUseFingerWrite(a_2 av, boolean flag) {
        // Setters give no sign that they were skipped; with a null view the call has no effect.
        if (av != null) av.i(flag);
    }

    /**
     * 作用:跳转页
     * 参数：@index 跳转页号 如果跳转下一页传入1，前一页传入-1
     */
    public void changePage(a_2 av, int index) {
        if (av != null) av.d(index);
    }

    /**
     * 作用:跳转指定页
     * 参数：@nPageNo 跳转页号 如果有多页那第一页传入0，第二页传入1
     */
    public void gotoPage(a_2 av, int index) {
        if (av != null) av.e(index);
    }

    /**
     * 设置笔画属性
     *
     * @param nWidth  笔宽
     * @param nColor  笔色
     */
    public void setPenProp(a_2 av, int nWidth, int nColor) {
        if (av != null) av.c(nWidth, nColor);
    }

    /**
     * 添加印章
     * @param strSealPath 印章文件路径
     * @param strPfxFile PFX文件
     * @param strPassword PFX文件密码
     * @param nSealType  印章类型
     */
    public void addSeal(a_2 av, String strSealPath, String strPfxFile, String strPassword, int nSealType) {
        if (av != null) av.a(strSealPath, strPfxFile, strPassword, nSealType);
    }

    /**
     * 设置当前操作类型
     *
     * @param type 参考值：// 0-鼠标操作，1-批注添加，2-高亮设置，3-橡皮擦，4-笔，5-直线，6-箭头，7-椭圆，
     *             // 8-文字输入，9-文字矩形，10-矩形，11-自由调整节点大小，14-裁剪,
     *             // 15-选择， 16-点（点批注）
     */
    public void setCurrAction(a_2 av, int type) {
        if (av != null) av.g(type);
    }

    /**
     * 作用:删除全部签名或恢复全部
     * <p/>
     * 参数：@flag  true是删除签名  false是恢复
     */
    public void undoAll(a_2 av, boolean flag) {
        if (av != null) av.k(flag);
    }

    /**
     * 作用:获得当前页号
     * <p/>
     * 返回：当前页号，未选择页、加载失败，返回-1
     */
    public int getCurrPage(a_2 av) {
        // -1 for a null view is the same value the view uses for no selected page or a failed
        // load.
        return av != null ?
                av.K() : -1;
    }

    /**
     * 作用:获得当前文档的总页数
     * <p/>
     * 返回：页数，未选择页、加载失败，返回-1
     */
    public int getPageCount(a_2 av) {
        return av != null ?
                av.C() : -1;
    }

    /**
     * 作用：获取客户端控件当前打开的文件的签章序列号
     *
     * @return 当前控件打开文件的签章序列号
     */
    public String getserialno(a_2 av) {
        return av != null ?
                av.J() : "";
    }

    /**
     * @return 是否验证成功
     */
    public int verifyLic(a_2 av, String strManagerPIN) {
        // The result is an int code, not a boolean; -1 is returned when there is no view.
        return av != null ?
                av.o(strManagerPIN) : -1;
    }

    /**
     * 作用：查找文档和全部页或者只有当前页的文本
     *
     * @param strText      查找文本字符
     * @param nCase        查找时是否区分字母大小写，0-忽略大小写，1-区分大小写
     * @param nStart       从第几页开始全部文档查找，nStart=0，nEnd=0,从当前页查找
     * @param nEnd         查找到第几页，nStart=0，nEnd=0,从当前页查找
     * @param nReverse     是否反向查找
     * @return 固定返回 "errorcode null"
     */
    public String findText(a_2 av, String strText, int nCase, int nStart, int nEnd, int nReverse) {
        // The value returned by av.a is discarded, so nothing about the search result reaches the
        // caller.
        if (av != null)
           av.a(strText, nCase, nStart, nEnd, nReverse);
        // The same string is returned whether or not a view was passed.
        return "errorcode null";
    }

    /**
     * 作用：粘贴节点数据到指定页指定坐标位置
     * <p/>
     * 参数 @strNodes 待粘帖的节点数据字符串流数据，等同于nodexml文件
     * 参数 @nPage 待粘帖节点数据到页面(如果有多页）那第一页传入0，第二页传入1
     * 参数 @nPgWidth 指定该节点数据所在页的宽(整型值，单位：像素)
     * 参数 @nPgHeight 指定该节点数据所在页的高(整型值，单位：像素)
     * 参数 @nLeft 指定该节点数据所在页X轴坐标(整型值，单位：像素)
     * 参数 @nTop 指定该节点数据所在页Y轴坐标(整型值，单位：像素)
     * 返回值：0-成功，-1-失败
     */
    public int pasteNodesEx(a_2 av, String strNodes, int nPage, int nPgWidth, int nPgHeight, int nLeft, int nTop) {
        // -1 for a null view matches the failure code the view itself documents.
        return av != null ?
                av.a(strNodes, nPage, nPgWidth, nPgHeight, nLeft, nTop) : -1;
    }

    /**
     * 作用:用于登录，在调用文件打开之前调用
     * <p/>
     * 参数 @userID：用户名(只是用于来做批注的显示用，可任意写)
     * 参数 @userType：用户权限
     * 参数 @pwd：登录密码
     */
    public int login(a_2 av, String userID, int userType, String pwd) {
        return av != null ?
                av.a(userID, userType, pwd) : -1;
    }

    /**
     * 作用：添加文本域数据
     * <p/>
     * 参数 map：待添加的文本域name和文本域value组合的键值对的集合
     */
    public int setModelData(a_2 av, Map<String, String> map) {
        return av != null ?
                av.a(map) : -1;
    }

    /**
     * 作用：添加文本域数据
     * <p/>
     * 参数 name：待添加的文本域name
     * 参数 value：待添加的文本域value
     */
    public int setValue(a_2 av, String name, String value) {
        return av != null ?
                av.a(name, value) : -1;
    }

    /*
     * 名称：SetZoom
     *
     * 描述：设置当前视图文档显示大小
     *
     * 参数： @Zoom 
     * 指定缩放值，例如：传0.5为缩小一半， 传2为放大2倍
     */
    public void setZoom(a_2 av, float Zoom) {
        if (av != null) av.b(Zoom);
    }
}
