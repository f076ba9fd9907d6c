package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 解析（fastjson）。
 */
public class JsonParser {

    /** JSON 数组转为列表；空串或 null 得到空列表 */
    public static <T> List<T> parseListData(String json, Class<T> clazz) {
        if (json == null || json.trim().length() == 0) {
            return new ArrayList<T>();
        }
        return JSON.parseArray(json, clazz);
    }

    public static <T> T parseData(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
