/*
 * Downloads the body of an HTTP URL into a file under a given directory, streaming it in 1 KB
 * chunks and returning that File. After each chunk written at least one second into the transfer,
 * it computes percent done, speed and elapsed seconds into an Android Message.
 */
package com.calrolix.res.testDownload;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoad {
	    /**
	     * Creates rootDirectry if absent, then overwrites rootDirectry/fileName with the response
	     * body; exceptions are only printed, so the File is returned in every case.
	     */
	    public File downLoadFile(String httpurl,String rootDirectry,String fileName)
	    {
	        //根据目录名称创建目录
	        File tmpFile = new File(rootDirectry);
	        if(!tmpFile.exists())
	            tmpFile.mkdirs();
	        //根据文件路径创建文件
	        File file=new File(rootDirectry + "/" + fileName);
	        // Declared outside the try so the finally block can close whichever streams were
	        // opened.
	        FileOutputStream fos=null;
	        InputStream is=null;
	        try
	        {
	            //创建url对象
	            URL url=new URL(httpurl);
	            //打开网络连接
	            HttpURLConnection conn=(HttpURLConnection)url.openConnection();
	            //获取网络输入流
	            is=conn.getInputStream();
	            //获取数据总长度
	            final int sum=conn.getContentLength();
	            fos=new FileOutputStream(file);
	            byte[] buff=new byte[1024];
	            int index=0;
	            //建立连接
	            conn.connect();
	            //起始时间
	                Long starttime=System.currentTimeMillis();
	            while(true)
	            {
	                if (is==null) continue;
	                else if ((index=is.read(buff))>0)
	                {
	                    // Only the index bytes actually read are written, so a short final chunk
	                    // adds no stale buffer bytes.
	                    fos.write(buff,0, index);
	                    {
	                        //每次写入后读取时间
	                        Long stoptime=System.currentTimeMillis();
	                        //获取时间差，秒
	                        Long time=(stoptime-starttime)/1000;
	                        // Integer division gives whole seconds, so during the first 999 ms no
	                        // figures are computed; 2500 ms gives 2.
	                        if (time==0) continue;
	                        // Percent compares bytes on disk with the content length, e.g. 512000
	                        // of 1024000 gives 50; speed is whole KB over whole seconds, 500 KB in
	                        // 2 s gives 250.
	                        Message msg=new Message();
	                        //获取百分比
	                        int baifenbi=(int)(file.length()*100/sum);
	                        //获取速度
	                        int speed=(int)((file.length()/1024)/time);
	                        //获取时间
	                        int spendTime=(int)(stoptime-starttime)/1000;
	                        msg.what=2;
	                        msg.obj=speed;
	                        msg.arg1=baifenbi;
	                        msg.arg2=spendTime;
	                        
	                        
	                    } 
	                }
	                else 
	                {
	                    // A read returning -1 at end of stream, or 0, ends the loop after
	                    // releasing the connection and both streams.
	                    conn.disconnect();
	                    fos.close();
	                    is.close();
	                    break;
	                }
	            }
	        }
	        catch(Exception e)
	        {
	            e.printStackTrace();
	        }
	        finally
	        {
	            // Covers the exception path; closing an already closed stream again after a normal
	            // finish has no effect.
	            try
	            {
	                if(fos!=null)
	                    fos.close();
	                if(is!=null)
	                    is.close();
	            }
	            catch(IOException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        return file;
	    }
	}
