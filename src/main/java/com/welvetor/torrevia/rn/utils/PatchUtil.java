/*
 * Makes a text patch from two files, or applies such a patch to rebuild the new file, using
 * DiffMatchPatch. main picks the mode from five arguments. makePatch diffs the two texts and
 * writes the patch as text. applyPatch parses that text, applies it to the old text and writes the
 * result only when every patch matched. Both go through readFile, which ends every line with "\n",
 * and writeFile, which drops one trailing "\n", so line endings become "\n" and the text comes
 * back without an extra final newline.
 */
package com.welvetor.torrevia.rn.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public class PatchUtil {
    private static String usage = "请输入参数:\n" +
            "制作补丁: java -jar PatchUtil.jar -m fileOld fileNew -o filePatch\n" +
            "打补丁  : java -jar PatchUtil.jar -p fileOld filePatch -o fileNew\n";

    /**
     * Exactly five arguments are required, and position 3 must be "-o". For example, "-m a.txt
     * b.txt -o p.txt" makes a patch from a.txt to b.txt, and "-p a.txt p.txt -o b.txt" applies it.
     */
    public static void main(String[] args) {
        //parse args
        if (args.length != 5) {
            printUsage();
            return;
        }
        if (args[0].equals("-m") && args[3].equals("-o")) {
            //make patch
            makePatch(args[1], args[2], args[4]);
        } else if (args[0].equals("-p") && args[3].equals("-o")) {
            //apply patch
            applyPatch(args[1], args[2], args[4]);
        } else {
            printUsage();
        }
    }

    public static void makePatch(String fileOld, String fileNew, String filePatch) {
        String oldText = readFile(fileOld);
        String newText = readFile(fileNew);
        // A null from readFile means an IOException other than a missing file; the method then
        // returns without writing anything or printing a message of its own.
        if (oldText == null || newText == null) {
            return;
        }
        DiffMatchPatch dmp = new DiffMatchPatch();
        // In diff-match-patch a timeout of 0 lets the diff run to completion instead of stopping
        // early with a coarser result.
        dmp.Diff_Timeout = 0; //设置超时时间为0

        long s0 = System.currentTimeMillis();
        LinkedList<DiffMatchPatch.Patch> patches = dmp.patch_make(oldText, newText);
        String strPatch = dmp.patch_toText(patches);

        writeFile(strPatch, filePatch); //输出补丁
        long s1 = System.currentTimeMillis();
        System.out.println("制作补丁成功，共耗时：" + (s1 - s0) + "ms，成生的补丁路径 :" + filePatch);
    }

    /**
     * Returns false when an input cannot be read or a patch does not match; otherwise it returns
     * writeFile's result.
     */
    public static boolean applyPatch(String fileOld, String filePatch, String fileNew) {
        //读取原始文件，补丁文件内容
        String oldText = readFile(fileOld);
        String strPatch = readFile(filePatch);
        if (oldText == null || strPatch == null) {
            return false;
        }

        DiffMatchPatch dmp = new DiffMatchPatch();    //创建实例
        dmp.Diff_Timeout = 0; //设置超时时间为0

        long s0 = System.currentTimeMillis();
        LinkedList<DiffMatchPatch.Patch> patches = (LinkedList<DiffMatchPatch.Patch>) dmp.patch_fromText(strPatch);
        // Element 0 is the patched text and element 1 reports which patches matched. The output
        // file is written only if every patch matched.
        Object[] newTextAndFlags = dmp.patch_apply(patches, oldText); //合并文件
        for (boolean applied : (boolean[]) newTextAndFlags[1]) {
            if (!applied) {
                System.out.println("补丁更新失败: " + filePatch);
                return false;
            }
        }

        // Reached only after every flag was true; the time printed below covers parsing, applying
        // and writing.
        String newText = (String) newTextAndFlags[0];
        boolean result = writeFile(newText, fileNew);
        long s1 = System.currentTimeMillis();

        System.out.println("补丁更新成功，共耗时：" + (s1 - s0) + "ms，成生的新文件路径 :" + fileNew);
        return result;
    }

    /**
     * 读取文本文件内容到String中
     * 用"\n"换行
     *
     * @param path 文件路径
     * @return String 保存了文件内容的字符串
     */
    private static String readFile(String path) {
        StringBuffer text = new StringBuffer();
        try {
            FileReader fReader = new FileReader(path);
            BufferedReader bReader = new BufferedReader(fReader);

            // Every line, including the last, is followed by "\n", and readLine drops "\r\n" or
            // "\r". So "a\r\nb" reads as "a\nb\n". A missing file reads as empty (a patch from
            // version 0 is made against no bundle); on another IOException, null is returned.
            String line = bReader.readLine();
            while (line != null) {
                text.append(line);
                text.append('\n');
                line = bReader.readLine();
            }
            bReader.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return text.toString();
    }

    /**
     * 将一个String写入到文件中
     * 如果内容尾部多一个换行符"\n"，则去掉
     *
     * @param text    需要保存到文件的字符串
     * @param outFile 输出文件路径
     */
    private static boolean writeFile(String text, String outFile) {
        try {
            File file = new File(outFile);
            // The file is created first if it is absent. FileWriter then opens it and truncates
            // any existing content, so the output replaces the old file instead of being appended
            // to it.
            if (!file.exists()) {
                file.createNewFile();
            }
            String content = text;
            // Only one trailing "\n" is removed, which undoes the one readFile adds after the last
            // line: "a\nb\n" is written as "a\nb", while "a\n\n" becomes "a\n".
            if (content.endsWith("\n")) {
                content = content.substring(0, content.length() - 1);
            }
            FileWriter fWriter = new FileWriter(file.getAbsoluteFile());
            BufferedWriter bWriter = new BufferedWriter(fWriter);
            bWriter.write(content);
            bWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void printUsage() {
        System.out.println(usage);
    }
}
