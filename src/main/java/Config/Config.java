/*
 * Holds app-wide constants: app and OS names, messages shown to the user, timeouts, and the
 * default server host and port. UserLoginInfo falls back to HOST and PORT when no address is
 * saved.
 */
package Config;

public class Config {
    public static final String APP = "SpeedParts";
    public static final String OS = "Android";
    /**
     * The \n splits the message over two lines when it is shown.
     */
    public static final String NotDataMassage = "没有找到您找的东西\n重新加载试试！！！";
    public static final String NetworkErrMessage = "请检查网络连接!";
    public static final Boolean Debug =false;
    /**
     * The unit of this value is not stated here.
     */
    public static final int ReservationTimOut=15;
    /**
     * Only a plain int; nothing here states its unit.
     */
    public static final int TIMEOUT=5000;
    /**
     * 60*60*24*1000 = 86,400,000 ms, which is one day.
     */
    public static final int QiuPingAnTime=60*60*24*1000; //一天
    /**
     * Both branches return 20000, so Debug does not change the port.
     */
    public static final  int PORT(){
        if(Debug)
        {
            return 20000;
        }
        else
        {
            return 20000;
        }
    }
    /**
     * Debug selects the address; with Debug false the second host is used.
     */
    public static final  String HOST()
    {
        if(Debug)
        {
            return "10.76.28.12";
        }
        else
        {
            return "203.0.113.53";
        }
    }
}
