/*
 * Makes the camera stand-in's video: a generated test pattern (eight colour bars with a white
 * square moving across them, 320x240, 15 frames a second, 2 s) encoded to H.264 with the system's
 * libavcodec. Writes each access unit as a 4-byte big-endian length, then a key-frame flag byte
 * (1 key, 0 not) and the unit, which standin.camera.CameraStandIn reads.
 *   camera-pattern <output file>
 */
#include <stdio.h>
#include <libavcodec/avcodec.h>
#include <libavutil/opt.h>

#define WIDTH 320
#define HEIGHT 240
#define FRAMES 30

static void put(FILE *out, AVPacket *packet) {
    unsigned int length = packet->size + 1;
    unsigned char head[5] = {length >> 24, length >> 16, length >> 8, length, (packet->flags & AV_PKT_FLAG_KEY) ? 1 : 0};
    fwrite(head, 1, 5, out);
    fwrite(packet->data, 1, packet->size, out);
}

static void drain(AVCodecContext *context, AVPacket *packet, FILE *out) {
    while (avcodec_receive_packet(context, packet) == 0) {
        put(out, packet);
        av_packet_unref(packet);
    }
}

int main(int argc, char **argv) {
    /* Y, U, V of white, yellow, cyan, green, magenta, red, blue, black */
    static const int bars[8][3] = {{235, 128, 128}, {210, 16, 146}, {170, 166, 16}, {145, 54, 34},
                                   {106, 202, 222}, {81, 90, 240}, {41, 240, 110}, {16, 128, 128}};
    av_log_set_level(AV_LOG_ERROR);
    const AVCodec *codec = avcodec_find_encoder(AV_CODEC_ID_H264);
    if (argc < 2 || codec == NULL) {
        fprintf(stderr, "camera-pattern: no output file or no H.264 encoder\n");
        return 1;
    }
    AVCodecContext *context = avcodec_alloc_context3(codec);
    context->width = WIDTH;
    context->height = HEIGHT;
    context->pix_fmt = AV_PIX_FMT_YUV420P;
    context->time_base = (AVRational) {1, 15};
    context->framerate = (AVRational) {15, 1};
    context->gop_size = 15;
    context->max_b_frames = 0;
    av_opt_set(context->priv_data, "preset", "ultrafast", 0);
    av_opt_set(context->priv_data, "tune", "zerolatency", 0);
    av_opt_set(context->priv_data, "x264-params", "repeat-headers=1", 0);
    if (avcodec_open2(context, codec, NULL) < 0) {
        fprintf(stderr, "camera-pattern: cannot open the encoder\n");
        return 1;
    }
    FILE *out = fopen(argv[1], "wb");
    if (out == NULL) {
        perror(argv[1]);
        return 1;
    }
    AVFrame *frame = av_frame_alloc();
    frame->format = context->pix_fmt;
    frame->width = WIDTH;
    frame->height = HEIGHT;
    av_frame_get_buffer(frame, 0);
    AVPacket *packet = av_packet_alloc();
    for (int n = 0; n < FRAMES; n++) {
        av_frame_make_writable(frame);
        int squareX = n * (WIDTH - 40) / FRAMES;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                const int *colour = bars[x * 8 / WIDTH];
                int square = x >= squareX && x < squareX + 40 && y >= 100 && y < 140;
                frame->data[0][y * frame->linesize[0] + x] = square ? 235 : colour[0];
                if (y % 2 == 0 && x % 2 == 0) {
                    frame->data[1][(y / 2) * frame->linesize[1] + x / 2] = square ? 128 : colour[1];
                    frame->data[2][(y / 2) * frame->linesize[2] + x / 2] = square ? 128 : colour[2];
                }
            }
        }
        frame->pts = n;
        avcodec_send_frame(context, frame);
        drain(context, packet, out);
    }
    avcodec_send_frame(context, NULL);
    drain(context, packet, out);
    fclose(out);
    av_packet_free(&packet);
    av_frame_free(&frame);
    avcodec_free_context(&context);
    return 0;
}
