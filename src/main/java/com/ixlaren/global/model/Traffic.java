/*
 * Defines the keys used to classify recorded traffic. Type names what the bytes carried, and its
 * ids form a dash-separated hierarchy. Channel distinguishes socket from HTTP transport, and Net
 * distinguishes Wi-Fi from mobile. Each enum keeps a string id for storage and a create method
 * that turns the stored id back into a constant. Type also offers lookups from message codes and
 * resource kinds.
 */
package com.ixlaren.global.model;

import com.ixlaren.message.model.MsgType;
import com.ixlaren.resource.ResourceType;

public interface Traffic{

  /**
   * Each id extends its parent's id. For example, IMG_S "1-1-2-0" sits under IMG "1-1-2", which
   * sits under MESSAGE "1-1", which sits under IM "1".
   */
  enum Type{
     INVALIDATE("-1","无效的类型")
    ,IM("1","IM服务器")
    ,MESSAGE("1-1","message")
    ,TXT("1-1-1","文本")
    ,IMG("1-1-2","图片")
    ,IMG_S("1-1-2-0","缩略图")
    ,IMG_O("1-1-2-1","原图")
    ,AUDIO("1-1-3","语音")
    ,FILE("1-1-4","文件")
    ,VIDEO_S("1-1-5","小视频")
    ;
    
    private String id;
    private String desc;
    
    private Type(String id,String desc){
    	this.id = id;
    	this.desc = desc;
    }
    
    public String getId() {
		return id;
	}
    
    public String getDesc() {
		return desc;
	}
    
    /**
     * Goes through MsgType.create and always treats images as originals, so code 3 gives IMG_O and
     * never IMG_S.
     */
    public static Type trafficType(int code) {
    	return trafficType(MsgType.create(code),false);
    }
    
    //{2:"text",3:"img",4:"audio",6:"chatfile",8:"VideoClip"}
    public static Type trafficType(MsgType msgType,boolean isThumbRes) {
    	 // msgType must not be null, because getCode is called on it directly. Codes other than
    	 // the five listed yield null, not INVALIDATE. For example, code 3 with isThumbRes true
    	 // gives IMG_S, and code 5 gives null.
    	 Type type = null;
    	 switch (msgType.getCode()) {
             case 2:
                 type = TXT;
                 break;
             case 3:
                 type = isThumbRes ? IMG_S : IMG_O;
                 break;
             case 4:
            	 type = AUDIO;
            	 break;
             case 6:
            	 type = FILE;
            	 break;
             case 8:
            	 type = VIDEO_S;
            	 break;
             default:
            	 type = null;
             }
    	 return type;
    }
    
    /**
     * A null resourceType, or any constant other than the four handled, returns null. Only ChatImg
     * looks at isThumbRes.
     */
    public static Type trafficType(ResourceType resourceType, boolean isThumbRes) {
		Type type = null;
		if (resourceType != null) {
			switch (resourceType) {
			case ChatImg:
				type = isThumbRes ? IMG_S : IMG_O;
				break;
			case Audio:
				type = AUDIO;
				break;
			case ChatFile:
				type = FILE;
				break;
			case Video:
				type = VIDEO_S;
				break;
			}
		}
		return type;
    }
    
    /**
     * Reverses getId for every constant except INVALIDATE. A null or unknown string, including
     * "-1", falls to INVALIDATE, so this method never returns null. For example, "1-1-2-0" gives
     * IMG_S.
     */
    public static Type create(String type) {
        Type _type = null;
        if (type == null) {
            _type = INVALIDATE;
        } else {
            switch (type) {
                case "1":
                	_type = Type.IM;
                    break;  
                case "1-1":
                	_type = Type.MESSAGE;
                    break;         
                case "1-1-1":
                	_type = Type.TXT;
                    break;
                case "1-1-2":
                	_type = Type.IMG;
                    break;
                case "1-1-2-0":
                	_type = Type.IMG_S;
                    break;
                case "1-1-2-1":
                	_type = Type.IMG_O;
                    break;
                case "1-1-3":
                	_type = Type.AUDIO;
                    break;
                case "1-1-4":
                	_type = Type.FILE;
                    break;
                case "1-1-5":
                	_type = Type.VIDEO_S;
                	break;
                default:
                    _type = INVALIDATE;
            }
        }
        return _type;
    }
    
   }
   
   enum Channel {
	   SOCKET("0","socket"),HTTP("1","http");
	   private String id;
	   private String desc;
	   private Channel(String id,String desc) {
		   this.id = id;
		   this.desc = desc;
	   }
	   public String getId() {
		   return id;
	   }
	   public String getDesc() {
		   return desc;
	   }
	   
	   public static Channel create(String channel) {
		   // Only "0" maps to SOCKET. Every other value, including null and unknown ids, maps to
		   // HTTP.
		   return "0".equals(channel) ? SOCKET : "1".equals(channel) ? HTTP : HTTP;
	   }
   }
   
   enum Net {
	   WIFI("0","wifi"),MOBILE("1","mobile");
	   private String id;
	   private String desc;
	   private Net(String id,String desc) {
		   this.id = id;
		   this.desc = desc;
	   }
	   public String getId() {
		   return id;
	   }
	   public String getDesc() {
		   return desc;
	   }
	   
	   public static Net create(String net) {
		   // Only "0" maps to WIFI. Every other value, including null, maps to MOBILE.
		   return "0".equals(net) ? WIFI : "1".equals(net) ? MOBILE : MOBILE;
	   }
   }  
}
