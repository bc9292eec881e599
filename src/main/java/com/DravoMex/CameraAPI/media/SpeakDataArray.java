/*
 * Keeps a fixed ring of equal-size AudioByte rows that push fills byte by byte, marking each full
 * row active and moving rear on. index is the oldest readable row and rear the row being filled;
 * rear == index means empty. When rear catches up with index, the oldest row is dropped, so the
 * ring never blocks a writer. dequeue hands out the oldest active row.
 */
package com.DravoMex.CameraAPI.media;

public class SpeakDataArray {

	private static final String TAG = "SpeakDataArray";

	int index;
	int rear;
	AudioByte[] audioByteArray;
	int sizes;
	/**
	 * Bytes already written into the row at rear.
	 */
	int nowlen;

	public SpeakDataArray(int buffers, int sizes) {
		super();

		this.sizes = sizes;
		this.audioByteArray = new AudioByte[buffers];
		while (buffers-- > 0) {
			this.audioByteArray[buffers] = new AudioByte(sizes);
		}
		this.index = 0;
		this.rear = 0;
		this.nowlen = 0;
	}

	public synchronized int getNumlist() {
		return (rear - index + audioByteArray.length) % audioByteArray.length;
	}

	/**
	 * Example with sizes 320, nowlen 100 and 700 bytes: 220 finish the row, copylen is 480, one
	 * full row takes 320, and the last 160 leave nowlen at 160.
	 */
	public synchronized void push(byte[] pushbytes, int needcpylen) {
		// 判断尾指针到数组尾部是否还有足够的空间
		try {
			if (needcpylen > (sizes - nowlen)) {
				int cursrc = 0;
				// 填充第一行的剩余空间
				System.arraycopy(pushbytes, cursrc, audioByteArray[rear].self,
						nowlen, sizes - nowlen);
				// 移动尾指针
				advanceRear();
				// 剩余要拷贝的字节数
				int copylen = needcpylen - sizes + nowlen;
				// 已拷贝的字节数
				cursrc = sizes - nowlen;
				// 重置nowlen
				this.nowlen = 0;
				// 循环填充
				int index = 0;
				int fullRows = copylen / sizes;
				while (index < fullRows) {
					// 整块拷贝
					System.arraycopy(pushbytes, cursrc,
							audioByteArray[rear].self, 0, sizes);
					cursrc += sizes;
					copylen -= sizes;
					advanceRear();
					index++;
				}
				// 拷贝尾部数据
				System.arraycopy(pushbytes, cursrc, audioByteArray[rear].self,
						0, copylen);
				nowlen = copylen;
			} else {
				// 直接拷贝
				System.arraycopy(pushbytes, 0, audioByteArray[rear].self,
						nowlen, needcpylen);
				nowlen += needcpylen;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A row filled exactly is published at once instead of on the next push.
		if (nowlen == sizes) {
			advanceRear();
			nowlen = 0;
		}
	}

	/**
	 * Publishes the current row; if the ring is then full, the oldest row is cleared and skipped.
	 */
	private void advanceRear() {
		audioByteArray[rear].isActivef = true;
		rear = (rear + 1) % audioByteArray.length;
		if (rear == index) {
			audioByteArray[index].isActivef = false;
			audioByteArray[index].Audiolen = 0;
			index = (index + 1) % audioByteArray.length;
		}
	}

	/**
	 * Moves rear on without writing data or setting the active flag, and refuses when the move
	 * would make rear equal to index.
	 */
	public synchronized boolean enqueue() {
		if ((rear + 1) % audioByteArray.length == index) {
			return false;
		} else {
			rear = (rear + 1) % audioByteArray.length;
			return true;
		}
	}

	/**
	 * The returned object is the ring slot itself, so its flag and Audiolen are already cleared
	 * and later pushes may overwrite its bytes.
	 */
	public synchronized AudioByte dequeue() {
		if (rear == index) {
			return null;
		} else {
			if (audioByteArray[index].isActivef) {
				AudioByte temp = audioByteArray[index];
				audioByteArray[index].isActivef = false;
				audioByteArray[index].Audiolen = 0;
				index = (index + 1) % audioByteArray.length;
				return temp;
			} else {
				return null;
			}
		}

	}

	/**
	 * i is a raw slot number, not a position relative to index.
	 */
	public synchronized AudioByte get(int i) {
		if (i < 0 || i >= audioByteArray.length) {
			return null;
		}
		if (audioByteArray[i].isActivef) {
			return audioByteArray[i];
		} else {
			return null;
		}
	}

	public synchronized void reset() {
		for (int i = 0; i < audioByteArray.length; i++) {
			audioByteArray[i].reset();
		}
	}

	public void free() {
		for (int i = 0; i < audioByteArray.length; i++) {
			audioByteArray[i].free();
		}
	}

}
