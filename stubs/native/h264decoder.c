/*
 * Stand-in for the native library "h264decoder" behind com.syrevio.xiaomi.H264Decoder (a renderer
 * shipped as a binary, not published): decodes H.264 with the system's libavcodec and renders the
 * last picture into an android.graphics.Bitmap through its setPixels method, or copies it out as
 * I420. toTexture has no GL context to draw into and reports -1.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>

#define MAX_DECODERS 16

typedef struct {
    AVCodecContext *context;
    AVPacket *packet;
    AVFrame *frame;
    int has_picture;
} Decoder;

static Decoder *decoders[MAX_DECODERS];

static jfieldID field(JNIEnv *env, jobject self) {
    jclass type = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, type, "nativeId", "I");
}

/* nativeId holds the decoder's slot + 1; 0 means none. */
static Decoder *decoder_of(JNIEnv *env, jobject self) {
    int id = (*env)->GetIntField(env, self, field(env, self));
    return id > 0 && id <= MAX_DECODERS ? decoders[id - 1] : NULL;
}

static void free_decoder(Decoder *decoder) {
    avcodec_free_context(&decoder->context);
    av_packet_free(&decoder->packet);
    av_frame_free(&decoder->frame);
    free(decoder);
}

JNIEXPORT void JNICALL Java_com_syrevio_xiaomi_H264Decoder_nativeInit(JNIEnv *env, jclass type) {
}

JNIEXPORT void JNICALL Java_com_syrevio_xiaomi_H264Decoder_release(JNIEnv *env, jobject self) {
    int id = (*env)->GetIntField(env, self, field(env, self));
    if (id > 0 && id <= MAX_DECODERS && decoders[id - 1] != NULL) {
        free_decoder(decoders[id - 1]);
        decoders[id - 1] = NULL;
    }
    (*env)->SetIntField(env, self, field(env, self), 0);
}

JNIEXPORT void JNICALL Java_com_syrevio_xiaomi_H264Decoder_init(JNIEnv *env, jobject self) {
    Java_com_syrevio_xiaomi_H264Decoder_release(env, self);
    const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
    if (codec == NULL) {
        return;
    }
    for (int slot = 0; slot < MAX_DECODERS; slot++) {
        if (decoders[slot] == NULL) {
            Decoder *decoder = calloc(1, sizeof(Decoder));
            decoder->context = avcodec_alloc_context3(codec);
            decoder->packet = av_packet_alloc();
            decoder->frame = av_frame_alloc();
            decoder->context->flags |= AV_CODEC_FLAG_LOW_DELAY;
            if (avcodec_open2(decoder->context, codec, NULL) < 0) {
                free_decoder(decoder);
                return;
            }
            decoders[slot] = decoder;
            (*env)->SetIntField(env, self, field(env, self), slot + 1);
            return;
        }
    }
}

/* Feeds one access unit; true when a picture came out of it. */
static jboolean decode(Decoder *decoder, uint8_t *data, int size, jlong timestamp) {
    if (decoder == NULL || data == NULL || size <= 0) {
        return JNI_FALSE;
    }
    decoder->packet->data = data;
    decoder->packet->size = size;
    decoder->packet->pts = timestamp;
    int sent = avcodec_send_packet(decoder->context, decoder->packet);
    av_packet_unref(decoder->packet);
    if (sent < 0) {
        return JNI_FALSE;
    }
    jboolean got = JNI_FALSE;
    AVFrame *picture = av_frame_alloc();
    /* receive_frame clears its frame first, so the last picture is kept apart */
    while (avcodec_receive_frame(decoder->context, picture) == 0) {
        av_frame_unref(decoder->frame);
        av_frame_move_ref(decoder->frame, picture);
        decoder->has_picture = 1;
        got = JNI_TRUE;
    }
    av_frame_free(&picture);
    return got;
}

JNIEXPORT jboolean JNICALL Java_com_syrevio_xiaomi_H264Decoder_decode(JNIEnv *env, jobject self, jbyteArray data,
                                                                      jint size, jlong timestamp) {
    Decoder *decoder = decoder_of(env, self);
    if (decoder == NULL || data == NULL || size > (*env)->GetArrayLength(env, data)) {
        return JNI_FALSE;
    }
    uint8_t *copy = av_malloc(size + AV_INPUT_BUFFER_PADDING_SIZE);
    memset(copy + size, 0, AV_INPUT_BUFFER_PADDING_SIZE);
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) copy);
    jboolean got = decode(decoder, copy, size, timestamp);
    av_free(copy);
    return got;
}

JNIEXPORT jboolean JNICALL Java_com_syrevio_xiaomi_H264Decoder_decodeBuffer(JNIEnv *env, jobject self, jobject data,
                                                                            jint size, jlong timestamp) {
    Decoder *decoder = decoder_of(env, self);
    uint8_t *bytes = data == NULL ? NULL : (*env)->GetDirectBufferAddress(env, data);
    if (decoder == NULL || bytes == NULL) {
        return JNI_FALSE;
    }
    uint8_t *copy = av_malloc(size + AV_INPUT_BUFFER_PADDING_SIZE);
    memcpy(copy, bytes, size);
    memset(copy + size, 0, AV_INPUT_BUFFER_PADDING_SIZE);
    jboolean got = decode(decoder, copy, size, timestamp);
    av_free(copy);
    return got;
}

static int clamp(int value) {
    return value < 0 ? 0 : value > 255 ? 255 : value;
}

/* Draws the last picture (BT.601 YUV to ARGB) into the bitmap's top left; 0, or -1 without one. */
JNIEXPORT jint JNICALL Java_com_syrevio_xiaomi_H264Decoder_toBitmap(JNIEnv *env, jobject self, jobject bitmap) {
    Decoder *decoder = decoder_of(env, self);
    if (decoder == NULL || !decoder->has_picture || bitmap == NULL) {
        return -1;
    }
    jclass type = (*env)->GetObjectClass(env, bitmap);
    jint bitmapWidth = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getWidth", "()I"));
    jint bitmapHeight = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, type, "getHeight", "()I"));
    AVFrame *frame = decoder->frame;
    int width = frame->width < bitmapWidth ? frame->width : bitmapWidth;
    int height = frame->height < bitmapHeight ? frame->height : bitmapHeight;
    jint *pixels = malloc(sizeof(jint) * width * height);
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int luma = frame->data[0][y * frame->linesize[0] + x] - 16;
            int u = frame->data[1][(y / 2) * frame->linesize[1] + x / 2] - 128;
            int v = frame->data[2][(y / 2) * frame->linesize[2] + x / 2] - 128;
            int r = clamp((298 * luma + 409 * v + 128) >> 8);
            int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
            int b = clamp((298 * luma + 516 * u + 128) >> 8);
            pixels[y * width + x] = (jint) (0xFF000000u | (r << 16) | (g << 8) | b);
        }
    }
    jintArray array = (*env)->NewIntArray(env, width * height);
    (*env)->SetIntArrayRegion(env, array, 0, width * height, pixels);
    free(pixels);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, type, "setPixels", "([IIIIIII)V"),
                           array, 0, width, 0, 0, width, height);
    (*env)->DeleteLocalRef(env, array);
    return (*env)->ExceptionCheck(env) ? -1 : 0;
}

JNIEXPORT jint JNICALL Java_com_syrevio_xiaomi_H264Decoder_toTexture(JNIEnv *env, jobject self, jint texture,
                                                                     jint width, jint height) {
    return -1;
}

/* Copies the last picture as I420 into yuv; its size, or -1. */
JNIEXPORT jint JNICALL Java_com_syrevio_xiaomi_H264Decoder_toYUV(JNIEnv *env, jobject self, jbyteArray yuv) {
    Decoder *decoder = decoder_of(env, self);
    if (decoder == NULL || !decoder->has_picture || yuv == NULL) {
        return -1;
    }
    AVFrame *frame = decoder->frame;
    int size = frame->width * frame->height * 3 / 2;
    if ((*env)->GetArrayLength(env, yuv) < size) {
        return -1;
    }
    int offset = 0;
    for (int plane = 0; plane < 3; plane++) {
        int width = plane == 0 ? frame->width : frame->width / 2;
        int height = plane == 0 ? frame->height : frame->height / 2;
        for (int y = 0; y < height; y++) {
            (*env)->SetByteArrayRegion(env, yuv, offset, width, (jbyte *) frame->data[plane] + y * frame->linesize[plane]);
            offset += width;
        }
    }
    return size;
}

JNIEXPORT jint JNICALL Java_com_syrevio_xiaomi_H264Decoder_getWidth(JNIEnv *env, jobject self) {
    Decoder *decoder = decoder_of(env, self);
    return decoder == NULL || !decoder->has_picture ? 0 : decoder->frame->width;
}

JNIEXPORT jint JNICALL Java_com_syrevio_xiaomi_H264Decoder_getHeight(JNIEnv *env, jobject self) {
    Decoder *decoder = decoder_of(env, self);
    return decoder == NULL || !decoder->has_picture ? 0 : decoder->frame->height;
}
