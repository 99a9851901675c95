#!/usr/bin/env python3
"""Resource step of the build, run by exec-maven-plugin in generate-sources.

For each AAR that maven-dependency-plugin copied into target/aar-deps: unpacks it, puts its
classes.jar and libs/*.jar into target/classes (javac and surefire read that folder), rewrites
<id name="x"/> as <item type="id" name="x"/> (Debian's aapt 1 knows only the second), and collects
its res/ folder and manifest package. Then one aapt call writes R for the app and every AAR package
and the resource APK, and Robolectric's test_config.properties points at them.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AARS = os.path.join(TARGET, 'aar-deps')
UNPACKED = os.path.join(TARGET, 'aar')
CLASSES = os.path.join(TARGET, 'classes')
R_DIR = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')


def unpack(aar):
    name = os.path.splitext(os.path.basename(aar))[0]
    folder = os.path.join(UNPACKED, name)
    if os.path.isdir(folder):
        shutil.rmtree(folder)
    with zipfile.ZipFile(aar) as z:
        z.extractall(folder)
    jars = [os.path.join(folder, 'classes.jar')]
    libs = os.path.join(folder, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(CLASSES)
    res = os.path.join(folder, 'res')
    if os.path.isdir(res):
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    path = os.path.join(root, f)
                    with open(path, encoding='utf-8') as fh:
                        text = fh.read()
                    fixed = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
                    if fixed != text:
                        with open(path, 'w', encoding='utf-8') as fh:
                            fh.write(fixed)
    package = None
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as fh:
        m = re.search(r'package="([^"]+)"', fh.read())
        if m:
            package = m.group(1)
    has_res = os.path.isdir(res) and any(os.scandir(res))
    return (res if has_res else None), package


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(R_DIR, exist_ok=True)
    os.makedirs(ASSETS, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(AARS)):
        if aar.endswith('.aar'):
            res, package = unpack(os.path.join(AARS, aar))
            if res:
                res_dirs.append(res)
                if package and package not in packages and package != 'com.dallanex':
                    packages.append(package)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', RES]
    for res in res_dirs:
        cmd += ['-S', res]
    cmd += ['-A', ASSETS, '-I', FRAMEWORK, '-J', R_DIR, '-F', APK,
            '--extra-packages', ':'.join(packages)]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit(result.returncode)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_merged_manifest=%s\n' % MANIFEST)
        fh.write('android_resource_apk=%s\n' % APK)
        fh.write('android_merged_assets=%s\n' % ASSETS)
        fh.write('android_custom_package=com.dallanex\n')


if __name__ == '__main__':
    main()
