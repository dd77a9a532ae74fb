/*
 * Runnable demo. It writes two User beans to an xlsx file, reads the file back both as beans and
 * as maps keyed by column index, and then signs a string with a new RSA key pair and verifies the
 * signature. The sheet name and the column positions and titles come from the @Sheet and @Cell
 * annotations on User.
 */
package com.solvodor.example;

import com.solvodor.annotation.Cell;
import com.solvodor.annotation.Sheet;
import com.solvodor.common.secret.asymmetric.RSAUtils;
import com.solvodor.office.excel.Excel;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * 示例：将对象写入xlsx，再读回为对象和Map；用RSA签名并验签
 */
public class Example {

    @Sheet(name = "用户")
    public static class User {
        @Cell(index = 0, title = "编号")
        private int id;

        @Cell(index = 1, title = "姓名")
        private String name;

        @Cell(index = 2, title = "创建时间")
        private Date created;

        /**
         * The no-argument constructor lets the reader create an instance and then fill it through
         * the setters.
         */
        public User() {
        }

        public User(int id, String name, Date created) {
            this.id = id;
            this.name = name;
            this.created = created;
        }

        public int getId() { return id; }

        public void setId(int id) { this.id = id; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public Date getCreated() { return created; }

        public void setCreated(Date created) { this.created = created; }

        @Override
        public String toString() {
            return "User{id=" + id + ", name=" + name + ", created=" + created + "}";
        }
    }

    public static void main(String[] args) {
        // The first command-line argument, if given, overrides the output path.
        String path = args.length > 0 ? args[0] : "target/example.xlsx";
        // getAbsoluteFile makes sure there is a parent even for a bare file name, and mkdirs
        // creates the folders before the write.
        new File(path).getAbsoluteFile().getParentFile().mkdirs();
        Excel.objectToExcelFile(path, Arrays.asList(new User(1, "张三", new Date()), new User(2, "李四", new Date())), true);

        // 第0行是标题，对象从第1行读起
        for (User user : Excel.parseObject(path, 1, User.class)) {
            System.out.println(user);
        }
        // The map form keeps every row, including the title row, with column indexes as keys.
        for (Map<String, Object> row : Excel.parseObject(path)) {
            System.out.println(row);
        }

        Map<String, byte[]> keys = RSAUtils.initKey();
        String text = "solvodor";
        // Signed with the private key and checked with the public one, so this should print true.
        String sign = RSAUtils.sign(text, keys.get("privateKeyString"));
        System.out.println("verify: " + RSAUtils.verify(text, sign, keys.get("publicKeyString")));
    }
}
