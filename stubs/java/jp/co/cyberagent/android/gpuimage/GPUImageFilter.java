// Stand-in for GPUImage's GPUImageFilter (an OpenGL image filter); here it changes nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
